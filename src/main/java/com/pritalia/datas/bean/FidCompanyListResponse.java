package com.pritalia.datas.bean;

/**
 * The loyalty service's list of companies.
 */
public class FidCompanyListResponse {

}
