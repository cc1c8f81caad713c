package com.pritalia.datas.bean;

/**
 * The loyalty service's answer about a card.
 */
public class FidCardInfoResponse {

}
