package remote;

/**
 * One network entry of the config; it goes to the adapters as it is.
 */
public class AdConfig extends ad.model.AdConfig {}
