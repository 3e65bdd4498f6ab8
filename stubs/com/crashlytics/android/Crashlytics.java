// Stand-in for Crashlytics, a crash-reporting service that is not served here: it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
