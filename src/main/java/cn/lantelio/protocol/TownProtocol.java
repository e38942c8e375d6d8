/*
 * Serializable data holder for one area record: codes, names, subArea and an integer level.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

public class TownProtocol implements  Serializable{
    public String subArea;
    public String yhdName;
    public String pCode;
    public String code;
    public String name;
    public  int level;
}
