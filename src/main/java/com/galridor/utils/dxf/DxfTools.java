/*
 * Writes points, texts, lines, open polylines and closed polylines as a DXF ENTITIES section, one
 * string of group codes each followed by its value on the next line. Kinds are written in that
 * fixed order and any null list is skipped, so all-null input gives just the section header,
 * ENDSEC and EOF.
 */
package com.galridor.utils.dxf;

import com.galridor.model.PointDTO;

import java.util.List;

public class DxfTools {
    public static String dxfOut(List<PointDTO> point,List<List<PointDTO>> line,List<List<PointDTO>> polyline,List<List<PointDTO>> closepline,List<NhanThua> text) {
        String dxf = "0\nSECTION\n2\nENTITIES\n";

        if(point!=null){

            for(int i=0;i<point.size();i++) {
                // Group 8 puts each point on layer 0; 10, 20 and 30 carry X, Y and a fixed Z of
                // 0.0.
                dxf += "0\n" + "Point" + "\n8\n0\n" + "10\n" + point.get(i).getX() + "\r\n" + "20\n" + point.get(i).getY() + "\r\n" + "30\n0.0\n";
            }
        }

        if(text!=null){

            for(int i=0;i<text.size();i++) {
                // Texts go on layer 15 with height 2.0; handle 5 counts up in hex from 0x424, so
                // the first text gets 424 and the thirteenth 430; the alignment point (11/21) lies
                // 8.0 units right of the insertion point, with 72 set to 1.
                dxf += "0\n" + "TEXT" + "\n8\n15\n" +"6\n" + "CONTINUOUS" + "\n" +"62\n" + "100" + "\n" +"5\n" + Integer.toHexString(0x424 + i).toUpperCase() + "\n" +
                        "10\n" + text.get(i).getX() + "\r\n" +"20\n" + text.get(i).getY() + "\r\n" + "30\n0.0\n" +
                        "40\n"  +2.0+ "\r\n" + "1\n"  + text.get(i).getloadat()+ "\r\n" +"7\n" + "txt" + "\n" +"72\n" + "1" + "\n" +
                        "11\n" + (text.get(i).getX()+8.0)+ "\r\n" +"21\n" + text.get(i).getY() + "\r\n" + "31\n0.0\n" +
                        "210\n0.0\n" +
                        "220\n0.0\n" +
                        "230\n1.0\n"; }
        }
        if(line!=null){

            for(int i=0;i<line.size();i++)   {
                // Only the first two points of each inner list are used, as start (10/20) and end
                // (11/21); color group 62 takes the value 10 written just before the X code.
                dxf +="0\n"+"LINE"+"\n8\n0\n62\n"+"10\n" +"10\n"+line.get(i).get(0).getX()+"\r\n"+"20\n"+
                        line.get(i).get(0).getY()+"\r\n"+"30\n0.0\n"+"11\n"+line.get(i).get(1).getX()+"\r\n"+
                        "21\n"+line.get(i).get(1).getY()+"\r\n"+"31\n0.0\n";
            }
        }
        if(polyline!=null){
            for(int i=0;i<polyline.size();i++)   {
                // Open polylines sit on layer 20 with color 10; their vertices follow as VERTEX
                // entities and SEQEND ends each sequence.
                dxf +="0\n"+"POLYLINE\n"+"8\n20\n62\n10\r\n10\n0.0\n20\n0.0\n30\n0.0\n";
                for( int j=0;j<polyline.get(i).size();j++){
                    dxf +="0\nVERTEX\n"+"8\n20\n62\n" +"10\r\n"+"10"+"\n"+polyline.get(i).get(j).getX()+"\r\n"+
                            "20\n"+polyline.get(i).get(j).getY()+"\r\n"+"30\n0.0\n";
                }
                dxf +="0\nSEQEND\n"+"8\n0\n";
            }
        }
        if(closepline!=null){
            for(int i=0;i<closepline.size();i++)   {
                // Closed polylines use layer 10, color 50 and flag 70 set to 1, which marks the
                // polyline as closed.
                dxf +="0\n"+"POLYLINE\n"+"8\n10\n62\n50\r\n10\n0.0\n20\n0.0\n30\n0.0\n70\n1\n";
                for( int j=0;j<closepline.get(i).size();j++){
                    dxf +="0\nVERTEX\n"+"8\n10\n"+"10"+"\n"+closepline.get(i).get(j).getX()+"\r\n"+"20\n"+closepline.get(i).get(j).getY()+"\r\n"+"30\n0.0\n";

                }
                dxf +="0\nSEQEND\n"+"8\n0\n";
            }
        }

        dxf += "0\nENDSEC\n0\nEOF";
        return dxf;
    }
}
