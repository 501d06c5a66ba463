package com.velsavo.android.parent.activity.home.fragment;

import android.support.v4.app.Fragment;

/**
 * The discovery grid of the newer discovery tab. Only its cell model is in use: FaxianAdapter
 * shows one FaxianBean a cell.
 */
public class FaxianNewFragment extends Fragment {

    /**
     * One cell of the discovery grid: a name and the picture shown with it.
     */
    public static class FaxianBean {
        private String name;
        private int imgId;

        public FaxianBean(String name, int imgId) {
            this.name = name;
            this.imgId = imgId;
        }

        public String getName() {
            return name;
        }

        public int getImgId() {
            return imgId;
        }
    }
}
