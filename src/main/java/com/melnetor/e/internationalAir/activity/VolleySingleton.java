/*
 * Declares VolleySingleton as a public class with no fields or methods.
 */
package com.melnetor.e.internationalAir.activity;

public class VolleySingleton {
}
