/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdarel.mall.old.Location;

public class ETLocationManager {
}
