/*
 * A subclass of GameApplication that adds no behaviour of its own.
 */
package com.obravan.app;

public class VolatileApplication extends GameApplication {
}
