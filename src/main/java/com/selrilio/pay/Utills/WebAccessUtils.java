/*
 * Empty class; it declares no fields or methods and holds no behavior.
 */
package com.selrilio.pay.Utills;

public class WebAccessUtils {
}
