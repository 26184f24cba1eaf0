/*
 * Shows the signed-in teacher's classes as a paged list with pull-to-refresh and automatic
 * load-more. Every load starts with getUserInfo. On success it caches the user's id, phone and
 * name in SPCacheUtil, resets paging, and chains getClassList for page 1 plus getTeacherInfo,
 * which caches the school name and zp. getClassList either replaces the list (page 1) or appends a
 * page, and switches between the list and the kong placeholder. The load-more listener advances
 * the shared pageNum field, and a failed load-more rolls it back.
 */
package com.ixsalio.myapplication.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.TeacherUserBean;
import com.ixsalio.module_base.bean.ThreeHourUserBean;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.activity.ClassDetailActivity;
import com.ixsalio.myapplication.adapter.ClassListAdapter;
import com.ixsalio.myapplication.bean.ClassListBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课班级fragment
 */
public class ClassFragment extends BaseFragment {

    private static final String TAG = "ClassFragment";

    private RecyclerView rvClass;
    /**
     * First page number sent to the server; refresh and each user-info success reset pageNum to
     * it.
     */
    private int initPageNum = 1;
    private int pageNum = initPageNum;
    /**
     * Rows requested per page.
     */
    private int pageSize = 15;
    /**
     * Total page count from the last list response; a load-more for a page beyond it ends
     * load-more instead of appending.
     */
    private int all;
    private ClassListAdapter classListAdapter;
    private BaseLoadMoreModule loadMoreModule;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Placeholder layout shown instead of the list when the response or its datas is null.
     */
    private LinearLayout kong;

    public static ClassFragment getInstance() {
        return new ClassFragment();
    }

    /**
     * Backing list handed to ClassListAdapter; item clicks read class ids from it by position.
     */
    private List<ClassListBean.DatasEntity.ListEntity> mClassList = new ArrayList<>();
    /**
     * Set from the user-info response and reused by load-more, so load-more needs a user-info
     * success first.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rvClass = view.findViewById(R.id.rv_class);
        refreshLayout = view.findViewById(R.id.refresh);
        kong = view.findViewById(R.id.kong);
        // The user-info request chains the first page load. The progress dialog is hidden when
        // that page's result or error arrives, or when the user info fails or has no user.
        showProgressDialog();
        getUserInfo();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The old rows are removed at once so the refreshed list does not show stale
                // classes while the requests run.
                mClassList.clear();
                classListAdapter.notifyDataSetChanged();
                getUserInfo();
                // pageNum is reset here and again when user info succeeds, so the next load-more
                // after a refresh asks for page 2.
                pageNum = initPageNum;
            }
        });
    }


    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvClass.setLayoutManager(linearLayoutManager);
        classListAdapter = new ClassListAdapter(R.layout.class_list_item, mClassList);
        rvClass.setAdapter(classListAdapter);
        // loadMoreModule and classListAdapter are created here but used in the request callbacks
        // and the refresh listener, so initData must have run before any response is handled.
        loadMoreModule = classListAdapter.getLoadMoreModule();
        classListAdapter.setEmptyView(R.layout.normal_empty_layout);
        loadMoreModule.setEnableLoadMore(true);
        // With auto load-more, reaching the end of the list fires onLoadMore, which bumps pageNum
        // before requesting, so each request asks for the page after the last one shown.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                getClassList(pageNum, userId);
            }
        });
        classListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ClassDetailActivity.class);
                // The class id is passed as the "id" extra for ClassDetailActivity.
                intent.putExtra("id", mClassList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    /**
     * The pageNum parameter shadows the field, so the checks below use the page that was
     * requested, not the field's current value.
     */
    private void getClassList(int pageNum, String userId) {
        makeRequest(create(MainPageApi.class).getClassList(userId, pageNum, pageSize), new BaseObserver<ClassListBean>() {
            @Override
            protected void onSuccess(ClassListBean classListBean) {
                // A null body or null datas shows the kong placeholder and hides the list, leaving
                // the current rows in memory.
                if (classListBean == null) {
                    hideProgressDialog();
                    kong.setVisibility(View.VISIBLE);
                    rvClass.setVisibility(View.GONE);
                    return;
                }
                if (classListBean.getDatas() == null) {
                    hideProgressDialog();
                    kong.setVisibility(View.VISIBLE);
                    rvClass.setVisibility(View.GONE);
                    return;
                }
                kong.setVisibility(View.GONE);
                rvClass.setVisibility(View.VISIBLE);
                // Example: with all = 3, a load-more for page 4 ends load-more and its rows are
                // ignored, while pages 2 and 3 are appended and load-more is reset for the next
                // page.
                all = classListBean.getDatas().getPages();
                List<ClassListBean.DatasEntity.ListEntity> list =
                        classListBean.getDatas() == null ? new ArrayList<>() : classListBean.getDatas().getList();
                if (pageNum > 1) {
                    if (pageNum > all) {
                        loadMoreModule.loadMoreEnd();
                    } else {
                        classListAdapter.addData(classListBean.getDatas().getList());
                        classListAdapter.notifyDataSetChanged();
                        loadMoreModule.loadMoreComplete();
                    }
                } else {
                    // Page 1 replaces the whole list, so refresh and onResume reloads do not
                    // duplicate rows.
                    mClassList.clear();
                    mClassList.addAll(list);
                    classListAdapter.notifyDataSetChanged();
                }
                // The dialog and the refresh spinner are stopped only after the rows are in place.
                hideProgressDialog();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs BaseObserver's own error handling first; this override only
                // restores paging and the loading indicators.
                super.onError(e);
                // A failed load-more gives its page back, so the retry asks for the same page.
                if (pageNum > 1) {
                    ClassFragment.this.pageNum--;
                    loadMoreModule.loadMoreFail();
                }
                hideProgressDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Requests the current user; this is the entry point for every reload of the list.
     */
    private void getUserInfo() {
        makeRequest(create(MainPageApi.class).getUserInfo(), new BaseObserver<ThreeHourUserBean>() {
            @Override
            protected void onSuccess(ThreeHourUserBean threeHourUserBean) {
                // A null body only stops the refresh spinner and the progress dialog, and no list is
                // loaded.
                if (threeHourUserBean == null) {
                    refreshLayout.setRefreshing(false);
                    hideProgressDialog();
                    return;
                }
                if (threeHourUserBean != null) {
                    if (threeHourUserBean.getDatas() != null) {
                        ThreeHourUserBean.DatasBean.UserBean user = threeHourUserBean.getDatas().getUser();
                        if (user != null) {
                            refreshLayout.setRefreshing(false);
                            // Id, phone and name are cached in SPCacheUtil under Constant keys,
                            // and the id is also kept in userId for load-more.
                            SPCacheUtil.putString(Constant.SharedPrefKey.USER_ID, user.getUserId());
                            SPCacheUtil.putString(Constant.PHONE, user.getMobile());
                            SPCacheUtil.putString(Constant.NAME, user.getFullName());

                            userId = user.getUserId();
                            // Paging is reset and the load-more state cleared before page 1 is
                            // requested, so a finished or failed load-more from the previous list
                            // does not block the new one.
                            pageNum = initPageNum;
                            loadMoreModule.loadMoreComplete();
                            getClassList(initPageNum, userId);
                            // Teacher info is requested alongside the list; its result only
                            // updates the cache.
                            getTeacherInfo(userId);
                        } else {
                            // A response without a user, or without datas, ends the loading state
                            // and requests no list.
                            refreshLayout.setRefreshing(false);
                            hideProgressDialog();
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure ends both indicators; the list keeps whatever rows it had.
                refreshLayout.setRefreshing(false);
                hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the teacher record for userId and caches its org name as SCHOOL_NAME and its zp as
     * URL; nothing on this screen changes.
     */
    private void getTeacherInfo(String userId) {
        makeRequest(create(MainPageApi.class).getTeacherInfo(userId), new BaseObserver<TeacherUserBean>() {
            @Override
            protected void onSuccess(TeacherUserBean teacherUserBean) {
                if (teacherUserBean == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (teacherUserBean.getDatas() == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                SPCacheUtil.putString(Constant.SCHOOL_NAME, teacherUserBean.getDatas().getOrgName());
                SPCacheUtil.putString(Constant.URL, teacherUserBean.getDatas().getZp());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches user info on each resume, so returning to this screen always reloads page 1
        // and the cached user fields.
        getUserInfo();
    }
}
