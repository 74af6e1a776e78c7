package com.carameladslib;

/**
 * Stand-in for the listener that receives a loaded ad's banner info.
 */
public interface InfoListener {
  void onInfoLoaded(String title, String text, String iconUrl, String clickURL, float rating, int moderated,
                    int revision, String imageUrl, String rawText);
}
