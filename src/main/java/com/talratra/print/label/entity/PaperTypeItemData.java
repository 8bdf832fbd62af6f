/*
 * Builds the selectable paper-type entries for a device from its array of supported paper-type
 * codes, and finds where a given code sits among them. getPagerItemList gives each code a
 * localized name and keeps the code beside it. getPagerTypeIndex rebuilds that same list and scans
 * it, so both methods see the entries in the device array's order.
 */
package com.talratra.print.label.entity;

import com.blankj.utilcode.util.StringUtils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.SelectListView;

import java.util.ArrayList;
import java.util.List;

public class PaperTypeItemData extends SelectListView.SelectItem {

    private int pagerType;

    public PaperTypeItemData(String name, int pagerType) {
        super(name);
        this.pagerType = pagerType;
    }

    public static List<PaperTypeItemData> getPagerItemList(DeviceTypeEntity deviceTypeEntity) {
        int[] pagerTypeList = deviceTypeEntity.getPagerTypeList();
        List<PaperTypeItemData> itemDataList = new ArrayList<>();
        // name is declared outside the loop and set only for codes 0 to 3, so any other code
        // reuses the previous entry's name, or the empty string if it comes first; for codes [2,
        // 7] both entries get code 2's string.
        String name = "";
        for (int x : pagerTypeList) {
            switch (x) {
                case 0:
                    name = StringUtils.getString(R.string.jianxipaper);
                    break;
                case 1:
                    name = StringUtils.getString(R.string.heibiaopager);
                    break;
                case 2:
                    name = StringUtils.getString(R.string.lianxupager);
                    break;
                case 3:
                    name = StringUtils.getString(R.string.toumingpager);
                    break;
                default:
                    break;
            }
            PaperTypeItemData item = new PaperTypeItemData(name, x);
            itemDataList.add(item);
        }
        return itemDataList;
    }

    public static int getPagerTypeIndex(DeviceTypeEntity deviceTypeEntity, int pagerType) {
        // Stays 0 when no entry matches, which looks the same as a match at position 0; for codes
        // [1, 3] and pagerType 3 the loop returns 1.
        int index = 0;
        List<PaperTypeItemData> pagerItemData = PaperTypeItemData.getPagerItemList(deviceTypeEntity);
        for (int i = 0; i < pagerItemData.size(); i++) {
            PaperTypeItemData itemData = pagerItemData.get(i);
            if (itemData.getPagerType() == pagerType) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getPagerType() {
        return pagerType;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }
}
