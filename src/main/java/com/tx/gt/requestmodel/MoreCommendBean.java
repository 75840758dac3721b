/*
 * Stands for the expandable row under one main comment in a multi-type list and tracks which child
 * comments have been fetched for it. It keeps the parent comment, a p_p_id, a page counter, and
 * flags for whether it is loaded and whether it is collapsed. It also has a public isLoading flag
 * that callers set directly.
 */
package com.tx.gt.requestmodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tx.gt.adapter.CommendAdapter;
import com.tx.gt.responsemodel.FChildListModel;
import com.tx.gt.responsemodel.FCommentListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreCommendBean implements MultiItemEntity, Serializable {

    /**
     * Created empty and never replaced, since there is no setter; callers add fetched children
     * into this same list.
     */
    private List<FChildListModel.ChildCommendBean> subList = new ArrayList<>();

    public List<FChildListModel.ChildCommendBean> getSubList() {
        return subList;
    }

    private String p_p_id;

    public String getP_p_id() {
        return p_p_id;
    }

    public void setP_p_id(String p_p_id) {
        this.p_p_id = p_p_id;
    }

    /**
     * Starts at 0 until setPage changes it.
     */
    private int page = 0;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private boolean isLoaded = false;//是否加载过

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    /**
     * Starts as true, so a new entry is collapsed.
     */
    private boolean isZheDie = true;//折叠

    public boolean isZheDie() {
        return isZheDie;
    }

    public void setZheDie(boolean zheDie) {
        isZheDie = zheDie;
    }

    private FCommentListModel.MainCommendBean mainCommendBean;

    public FCommentListModel.MainCommendBean getMainCommendBean() {
        return mainCommendBean;
    }

    public void setMainCommendBean(FCommentListModel.MainCommendBean mainCommendBean) {
        this.mainCommendBean = mainCommendBean;
    }

    /**
     * Public and without accessors, unlike the other flags, so it is read and written directly.
     */
    public boolean isLoading=false;
    @Override
    public int getItemType() {
        // Every instance reports MORE_COMMEND, so the adapter must map it to this entry's layout.
        return CommendAdapter.MORE_COMMEND;
    }
}
