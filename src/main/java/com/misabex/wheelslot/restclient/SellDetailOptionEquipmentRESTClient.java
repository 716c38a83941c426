/*
 * A thin client that hands a SellDetailOptionEquipmentRESTService request method to the inherited
 * RESTClient execute, using the constructor's URL.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.SellDetailOptionEquipmentRESTService;

public class SellDetailOptionEquipmentRESTClient extends RESTClient {

	public SellDetailOptionEquipmentRESTClient(String url) {
		super(url);
	}

	public void ExecuteSellDetailOptionEquipment(SellDetailOptionEquipmentRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
