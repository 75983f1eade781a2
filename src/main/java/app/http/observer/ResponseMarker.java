/*
 * Empty marker interface with no members; types tag themselves by implementing it.
 */
package app.http.observer;

public interface ResponseMarker {};
