/*
 * Reads settings from one stored text line of nested NAME["label",values] items, scanning the line
 * afresh on every getter call. Labels come from getItemByName, which takes the first NAME[" match.
 * PARAMETER numbers come from getParmByName, and the other numbers from getItem_val_ByName, which
 * reads the comma list after a label. The G unit is read from the first UNIT entry and the Dai
 * unit from the last one. A missing item gives an empty string or 0.0.
 */
package com.galridor.model;

public class LocalSetupTxtDTO {
    private final String PARAM_PROJCS = "PROJCS";
    private final String PARAM_GEOGCS = "GEOGCS";
    private final String PARAM_DATUM = "DATUM";
    private final String PARAM_SPHEROID = "SPHEROID";
    private final String PARAM_PRIMEM = "PRIMEM";
    /**
     * Both unit keys are UNIT, so the two are told apart only by position: first occurrence versus
     * last.
     */
    private final String PARAM_UNIT_G = "UNIT"; // don vi goc
    private final String PARAM_UNIT_DAI = "UNIT"; // don vi dai
    private final String PARAM_PROJECTION = "PROJECTION";

    private final String PARAM_PARAMETER_FALSE_EASTING = "PARAMETER[\"False_Easting\"";
    private final String PARAM_PARAMETER_False_Northing = "PARAMETER[\"False_Northing\"";
    private final String PARAM_PARAMETER_Central_Meridian = "PARAMETER[\"Central_Meridian\"";
    private final String PARAM_PARAMETER_Scale_Factor = "PARAMETER[\"Scale_Factor\"";
    private final String PARAM_PARAMETER_Latitude_Of_Origin = "PARAMETER[\"Latitude_Of_Origin\"";
    private final String PARAM_PARAMETER_Standard_Parallel_1 = "PARAMETER[\"Standard_Parallel_1\"";
    private final String PARAM_PARAMETER_Standard_Parallel_2 = "PARAMETER[\"Standard_Parallel_2\"";

    private String line;

    /**
     * Only stores the line; nothing is parsed until a getter is called.
     */
    public LocalSetupTxtDTO(String line) {
        this.line = line;
    }

    private String getItemByName(String itemName,String str) {
        String result="";
        int pos1,pos2;
        pos1=str.indexOf(itemName+"[\"");
        if (pos1>=0) {
            // The +2 skips the [" after the name. For PROJCS["P",GEOGCS["G",... with GEOGCS, the
            // result is G, read up to the next double quote.
            pos1=pos1+itemName.length()+2;
            pos2=str.indexOf("\"",pos1);
            result= str.substring(pos1, pos2);
        }
        return result;
    }
    
    private double getParmByName(String parName,String str) {
        double result=0.0f;
        int pos1,pos2;
        String valueText;
        pos1=str.indexOf(parName);
        if (pos1>=0) {
            // The +1 steps over the comma after the quoted key, and the number runs to the next ]:
            // PARAMETER["False_Easting",500.0] gives 500.0.
            pos1=pos1+parName.length()+1;
            pos2=str.indexOf("]",pos1);
            valueText= str.substring(pos1, pos2);
            try {
                result= Double.parseDouble(valueText);
            } catch (Exception e) {
            }
        }   
        return result;
    }
    
    private String getUnitDaiName(String str) {
        String result="";
        int p1,p2,pos1,pos2;

        p1=str.indexOf("UNIT[");
        p2=str.lastIndexOf("UNIT[");
        // With fewer than two UNIT[ entries, first and last coincide and the result is empty.
        if ((p1==-1) || (p2==-1) || (p2<=p1)) return result;
        
        // The +2 skips the [" after UNIT, so the last entry UNIT["Meter",1.0] yields Meter.
        pos1=p2+PARAM_UNIT_DAI.length()+2;
        pos2=str.indexOf("\"",pos1);
        result=str.substring(pos1, pos2);
        return result;
    }
    
    public String getItem_val_ByName(String itemName,String str, int idx) {
        String result="";
        String []valArray;
        int pos1,pos2;
        pos1=str.indexOf(itemName+"[\"");
        if (pos1>=0) {
            pos1=pos1+itemName.length()+2;
            pos2=str.indexOf("\"",pos1);
            // pos1 moves two past the label's closing quote, skipping the quote and the comma, and
            // pos2 stops at the next ]. SPHEROID["S",100.0,2.5] thus gives the list 100.0,2.5.
            pos1=pos2+2;
            pos2=str.indexOf("]",pos2);
            result= str.substring(pos1, pos2);
            valArray=result.split(",");
            // idx counts from 1, so with that list idx 1 gives 100.0 and idx 2 gives 2.5. When the
            // list holds fewer than idx values, the whole list text is returned unchanged.
            if (valArray.length>=idx) {
                result=valArray[idx-1];
            }
        }
        return result;
    }
    
    public String getUnitDaiVal(String str) {
        String result="";
        String []valArray;
        int p1,p2,pos1,pos2;

        p1=str.indexOf("UNIT[");
        p2=str.lastIndexOf("UNIT[");
        if ((p1==-1) || (p2==-1) || (p2<=p1)) return result;
        
        // From the last UNIT[ entry, pos1 moves to the label's closing quote, pos2 to the next ],
        // and pos1 then skips the quote and comma. UNIT["Meter",1.0,2.0] yields 1.0, since only
        // the first value is kept.
        pos1=p2+PARAM_UNIT_DAI.length()+2;
        pos1=str.indexOf("\"",pos1);
        pos2=str.indexOf("]",pos1);
        pos1=pos1+2;
        result=str.substring(pos1, pos2);
        valArray=result.split(",");
        if (valArray.length>=1) {
            result=valArray[0];
        }
        return result;
    }
    
    public String getLine() {
        return line;
    }

    public String getProjcsName() {
        return getItemByName(PARAM_PROJCS,line);
    }

    public String getGeogcsName() {
        return getItemByName(PARAM_GEOGCS, line);
    }

    public String getDatumName() {
        return getItemByName(PARAM_DATUM, line);
    }

    public String getSpheroidName() {
        return getItemByName(PARAM_SPHEROID, line);
    }

    public String getPrimemName() {
        return getItemByName(PARAM_PRIMEM, line);
    }

    public String getUnitGName() {
        return getItemByName(PARAM_UNIT_G, line);
    }

    public String getUnitDaiName() {
        return getUnitDaiName(line);
    }

    public String getProjectionName() {
        return getItemByName(PARAM_PROJECTION, line);
    }

    public double getSpheroid_val1() {
        double result;
        // The try also covers the text search, so a malformed line as well as a missing or
        // non-numeric value gives 0.0.
        try {
            result= Double.parseDouble(getItem_val_ByName(PARAM_SPHEROID, line, 1));
        } catch (Exception e) {
            result=0.0;
        }
        return result;
    }

    public double getSpheroid_val2() {
        double result;
        try {
            // Same as getSpheroid_val1, but takes the second value of the SPHEROID list.
            result= Double.parseDouble(getItem_val_ByName(PARAM_SPHEROID, line, 2));
        } catch (Exception e) {
            result=0.0;
        }
        return result;
    }

    public double getPrimem_val1() {
        double result;
        try {
            result= Double.parseDouble(getItem_val_ByName(PARAM_PRIMEM, line, 1));
        } catch (Exception e) {
            result=0.0;
        }
        return result;
    }

    public double getUnitG_val1() {
        double result;
        try {
            // Takes the first value of the first UNIT entry, the same entry getUnitGName reads.
            result= Double.parseDouble(getItem_val_ByName(PARAM_UNIT_G, line, 1));
        } catch (Exception e) {
            result=0.0;
        }
        return result;
    }

    public double getUnitDai_val1() {
        double result;
        try {
            // With fewer than two UNIT entries getUnitDaiVal returns an empty string, which fails
            // to parse and so gives 0.0.
            result= Double.parseDouble(getUnitDaiVal(line));
        } catch (Exception e) {
            result=0.0;
        }
        return result;
    }
    
    public double getpFalse_Easting() {
        // PARAMETER getters have no outer try: a missing key or a non-numeric value gives 0.0, but
        // a key with no later ] makes substring throw.
        return getParmByName(PARAM_PARAMETER_FALSE_EASTING, line);
    }
    
    public double getpFalse_Northing() {
        return getParmByName(PARAM_PARAMETER_False_Northing, line);
    }
    
    public double getpCentral_Meridian() {
        return getParmByName(PARAM_PARAMETER_Central_Meridian, line);
    }
    
    public double getpStandard_Parallel_1() {
        return getParmByName(PARAM_PARAMETER_Standard_Parallel_1, line);
    }
    
    public double getpStandard_Parallel_2() {
        return getParmByName(PARAM_PARAMETER_Standard_Parallel_2, line);
    }
    
    public double getpLatitude_Of_Origin() {
        return getParmByName(PARAM_PARAMETER_Latitude_Of_Origin, line);
    }

    
    public double getpScale_factor() {
        // An absent Scale_Factor gives 0.0, not 1.0.
        return getParmByName(PARAM_PARAMETER_Scale_Factor, line);
    }



}
