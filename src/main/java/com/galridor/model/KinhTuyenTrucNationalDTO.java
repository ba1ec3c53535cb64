/*
 * Groups KinhTuyenTrucProvinceDTO entries under one name. The constructor and setter keep the
 * given ArrayList reference itself, so changes made through the caller's reference show up here
 * too.
 */
package com.galridor.model;

import java.util.ArrayList;

public class KinhTuyenTrucNationalDTO {

    private String name;
    private ArrayList<KinhTuyenTrucProvinceDTO> listProvince;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public ArrayList<KinhTuyenTrucProvinceDTO> getListProvince() {
        return listProvince;
    }
    public void setListProvince(ArrayList<KinhTuyenTrucProvinceDTO> listProvince) {
        this.listProvince = listProvince;
    }
    public KinhTuyenTrucNationalDTO(String name, ArrayList<KinhTuyenTrucProvinceDTO> listProvince) {
        this.name = name;
        this.listProvince = listProvince;
    }
    
    
}
