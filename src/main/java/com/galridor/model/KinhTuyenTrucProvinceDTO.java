/*
 * Pairs one province name with its GocDTO angle; KinhTuyenTrucNationalDTO collects these in a
 * list, and neither field is checked for null.
 */
package com.galridor.model;

public class KinhTuyenTrucProvinceDTO {

    private String name;
    private GocDTO goc;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public GocDTO getGoc() {
        return goc;
    }
    public void setGoc(GocDTO goc) {
        this.goc = goc;
    }
    public KinhTuyenTrucProvinceDTO(String name, GocDTO goc) {
        this.name = name;
        this.goc = goc;
    }
    
    
    
}
