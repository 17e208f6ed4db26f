// Stand-in for the LoggingInterceptor library (com.github.ihsanbal:LoggingInterceptor): how much of a
// request and response is logged.
package com.ihsanbal.logging;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
