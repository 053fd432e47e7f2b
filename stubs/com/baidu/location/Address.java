// Stands in for the Baidu location SDK's Address (the address part of a location result).
package com.baidu.location;

public class Address {
    public String address;
    public String city;
    public String district;
}
