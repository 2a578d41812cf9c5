package com.ralvarel.selnenia.api_handler;

@SuppressWarnings(value = {"ALL"})
public final class R {

	private R() {
	}

	public static final class string {
		public static final int app_name = 2131820670;

		private string() {
		}
	}
}
