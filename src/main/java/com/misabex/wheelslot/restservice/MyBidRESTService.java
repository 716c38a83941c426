/*
 * Declares a class that has no fields or methods.
 */
package com.misabex.wheelslot.restservice;

public class MyBidRESTService {

}
