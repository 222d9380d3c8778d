/*
 * Supplies the user name and password given at construction whenever the Java networking layer
 * asks this Authenticator for credentials, building a new char array on each request.
 */
package com.talrilia.network;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Http协议基本认证
 */
public class BasicAuthenticator extends Authenticator {  
   
    private String username = "";  
       
    private String password = "";  
       
    public BasicAuthenticator(String userName , String pwd){  
        username = userName;  
        password = pwd;  
    }  
    protected PasswordAuthentication getPasswordAuthentication() {  
        return new PasswordAuthentication(username, password.toCharArray());  
    }  
}
