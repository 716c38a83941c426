/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.misabex.wheelslot.restservice;

public class AddAuctionDamagePhotoService {

}
