/*
 * Keeps the logged-in dealer's session values in memory as plain strings on the Application
 * object. Screens reach them by casting getApplicationContext() to this class, so the app must run
 * with GlobalClass as its Application. Feadback reads the auth key, display name, email and
 * primary phone when feedback is submitted. Every field starts as null and stays null until its
 * setter is called. Setters store the value as given with no checks, so null or empty strings pass
 * through unchanged. Nothing here writes the values to storage, so they last only as long as the
 * process.
 */
package com.misabex.wheelslot;

import android.app.Application;

public class GlobalClass extends Application{

	/**
	 * Each field pairs with one getter and one setter and is not touched anywhere else in this
	 * class.
	 */
	private String dealer_id;
	private String auth_key;
	private String logged;
	private String user_type;
	private String dealer_country;
	private String display_name;
	private String dealer_email;
	private String term_cond;
	private String dealer_address;
	private String dealer_primary_phone;
	private String omvic_number;
	private String rin_number;
	private String hst_number;
	private String car_name;
	
    public String getDealer_id()
    {
        return dealer_id;
    }
    public void setDealer_id(String dealer_id)
    {
        this.dealer_id = dealer_id;
    }
    /**
     * Feadback forwards this value to FeedbackRESTService on every submit, so it must be set
     * before feedback is sent or null goes out.
     */
    public String getAuth_key()
    {
        return auth_key;
    }
    public void setAuth_key(String auth_key)
    {
        this.auth_key = auth_key;
    }
    public String getDealer_country()
    {
        return dealer_country;
    }
    public void setDealer_country(String dealer_country)
    {
        this.dealer_country = dealer_country;
    }
    public String getUser_type()
    {
        return user_type;
    }
    public void setUser_type(String user_type)
    {
        this.user_type = user_type;
    }
    public String getLogged()
    {
        return logged;
    }
    public void setLogged(String logged)
    {
        this.logged = logged;
    }
    /**
     * Feadback sends the display name together with the feedback.
     */
    public String getDisplay_name()
    {
        return display_name;
    }
    public void setDisplay_name(String display_name)
    {
        this.display_name = display_name;
    }
    /**
     * Feadback sends the email together with the feedback.
     */
    public String getDealer_email()
    {
        return dealer_email;
    }
    public void setDealer_email(String dealer_email)
    {
        this.dealer_email = dealer_email;
    }
    public String getTerm_cond()
    {
        return term_cond;
    }
    public void setTerm_cond(String term_cond)
    {
        this.term_cond = term_cond;
    }
    
    public String getDealer_address()
    {
        return dealer_address;
    }
    public void setDealer_address(String dealer_address)
    {
        this.dealer_address = dealer_address;
    }
    /**
     * Feadback sends this phone value as the last argument to FeedbackRESTService.
     */
    public String getDealer_primary_phone()
    {
        return dealer_primary_phone;
    }
    public void setDealer_primary_phone(String dealer_primary_phone)
    {
        this.dealer_primary_phone = dealer_primary_phone;
    }
    public String getOmvic_number()
    {
        return omvic_number;
    }
    public void setOmvic_number(String omvic_number)
    {
        this.omvic_number = omvic_number;
    }
    public String getRin_number()
    {
        return rin_number;
    }
    public void setRin_number(String rin_number)
    {
        this.rin_number = rin_number;
    }
    public String getHst_number()
    {
        return hst_number;
    }
    public void setHst_number(String hst_number)
    {
        this.hst_number = hst_number;
    }
    public String getCar_name()
    {
        return car_name;
    }
    public void setCar_name(String car_name)
    {
        this.car_name = car_name;
    }
}
