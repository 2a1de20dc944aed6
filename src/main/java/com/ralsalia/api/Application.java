/*
 * Declares an empty class that adds no state or behaviour.
 */
package com.ralsalia.api;

public class Application {
}
