package com.galrelor.lumber.timber;

public final class R {

  private R() {
    // no instances
  }
}
