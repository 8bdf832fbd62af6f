/*
 * Picks the connector singleton for a printer model name by case-insensitive prefix. The prefixes
 * are checked in a fixed order, and null or unmatched names fall back to the L11 connector.
 */
package com.talratra.print.label.utils.blueconnect;

import com.talratra.print.label.utils.blueconnect.b11.B11IConnect;
import com.talratra.print.label.utils.blueconnect.g.GConnect;
import com.talratra.print.label.utils.blueconnect.l11.L11Connect;
import com.talratra.print.label.utils.blueconnect.luck.LuckConnect;
import com.talratra.print.label.utils.blueconnect.p50.P50Connect;
import com.talratra.print.label.utils.blueconnect.x.XConnect;

public class IConnectFactory {
    public static IConnect creatIConnect(String model){
        // A null model cannot be lowercased, so it is handled before any prefix test.
        if (model==null){
            return L11Connect.getInstance();
        }
        if (model.toLowerCase().startsWith("l11")) {
            return L11Connect.getInstance();
        }else if(model.toLowerCase().startsWith("b11")||model.toLowerCase().startsWith("dp")){
            return B11IConnect.getInstance();
        }
        else if(model.toLowerCase().startsWith("luck")){
            return LuckConnect.getInstance();
        }else if(model.toLowerCase().startsWith("p50")||model.toLowerCase().startsWith("a50")||model.toLowerCase().startsWith("lis")){
            return P50Connect.getInstance();
        }else if(model.toLowerCase().startsWith("xp")){
            return XConnect.getInstance();
        }
        else if(model.toLowerCase().startsWith("print")){
            return GConnect.getInstance();
        }
        // Any other name, such as "q5", lands here and gets the same connector as the null case.
        return L11Connect.getInstance();
    }
}
