package com.selnenia.b_app_repositories;

public final class R {
  private R() {
  }
}
