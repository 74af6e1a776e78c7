package request;

/**
 * Registers this device; the ids travel as headers with every request.
 */
public class RegistrationRequest {}
