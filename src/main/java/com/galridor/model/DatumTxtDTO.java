/*
 * Builds a DatumDTO from one line of bracketed text items. The constructor first passes zeros to
 * the parent. It then scans the stored line for each PARAMETER key and for the GEOGTRAN label, and
 * overwrites the fields through the parent setters. A missing parameter leaves its field at 0.0,
 * and a missing GEOGTRAN leaves the name empty.
 */
package com.galridor.model;

import java.io.Serializable;

public class DatumTxtDTO extends DatumDTO implements Serializable{
    private static final long serialVersionUID = 8893776842254106407L;

    String line;
    private final String PARAM_PARAMETER_X_Axis_Translation = "PARAMETER[\"X_Axis_Translation\"";
    private final String PARAM_PARAMETER_Y_Axis_Translation = "PARAMETER[\"Y_Axis_Translation\"";
    private final String PARAM_PARAMETER_Z_Axis_Translation = "PARAMETER[\"Z_Axis_Translation\"";
    private final String PARAM_PARAMETER_X_Axis_Rotation = "PARAMETER[\"X_Axis_Rotation\"";
    private final String PARAM_PARAMETER_Y_Axis_Rotation = "PARAMETER[\"Y_Axis_Rotation\"";
    private final String PARAM_PARAMETER_Z_Axis_Rotation = "PARAMETER[\"Z_Axis_Rotation\"";
    private final String PARAM_PARAMETER_Scale_Difference = "PARAMETER[\"Scale_Difference\"";

    public DatumTxtDTO(String line) {
        super("", 0.0, 0.0, 0.0,0.0,0.0, 0.0,0.0);
        this.line = line;
        // Translations and rotations are cast to float before storing, so they keep only float
        // precision; the scale below stays double.
        super.setdx((float) getParmByName(PARAM_PARAMETER_X_Axis_Translation, this.line));
        super.setdy((float) getParmByName(PARAM_PARAMETER_Y_Axis_Translation, this.line));
        super.setdz((float) getParmByName(PARAM_PARAMETER_Z_Axis_Translation, this.line));

        super.setwx((float) getParmByName(PARAM_PARAMETER_X_Axis_Rotation, this.line));
        super.setwy((float) getParmByName(PARAM_PARAMETER_Y_Axis_Rotation, this.line));
        super.setwz((float) getParmByName(PARAM_PARAMETER_Z_Axis_Rotation, this.line));
        super.setname(getItemByName("GEOGTRAN", this.line));
        // Example: a Scale_Difference of 2.5 gives m = 1 + 0.0000025 = 1.0000025, and a missing
        // key gives m = 1.
        super.setm(1 + 0.000001*getParmByName(PARAM_PARAMETER_Scale_Difference, this.line));
    }


    private String getItemByName(String itemName,String str) {
        String result="";
        int pos1,pos2;
        pos1=str.indexOf(itemName+"[\"");
        if (pos1>=0) {
            // The +2 skips the [" after the item name, and the label runs up to the next double
            // quote, so GEOGTRAN["ABC",... yields ABC; only the first match counts.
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
            // The +1 steps over the comma after the quoted key, and the number runs to the next ],
            // so PARAMETER["X_Axis_Translation",12.5] yields 12.5.
            pos1=pos1+parName.length()+1;
            pos2=str.indexOf("]",pos1);
            valueText= str.substring(pos1, pos2);
            // Text that does not parse as a double leaves the result at 0.0 instead of propagating
            // an error.
            try {
                result= Double.parseDouble(valueText);
            } catch (Exception e) {
            }
        }
        return result;
    }


}
