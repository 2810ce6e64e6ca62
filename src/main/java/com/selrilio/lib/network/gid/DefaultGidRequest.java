/*
 * Declares an empty request type with no fields and no behaviour.
 */
package com.selrilio.lib.network.gid;

public class DefaultGidRequest {

}
