/*
 * Lists the members of one class and lets the teacher pick students to review. setViewData copies
 * the members into mList and rebuilds the adapter. showYelpUi(true) turns on selection mode: it
 * inserts a blank entity at index 0 that acts as a select-all row and shows check buttons on every
 * row. In that mode row clicks go to checkStudent, which toggles rows, keeps the select-all row in
 * step and writes the selected count on the button given through setStudentYelpBtn. yelpStudent
 * then sends the checked students, without the select-all row, to StudentYelpActivity.
 */
package com.ixsalio.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.activity.StudentYelpActivity;
import com.ixsalio.myapplication.adapter.ClassMembertAdapter;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.threehour.tea.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员
 */
public class ClassMemberFragment extends BaseFragment {

    private RecyclerView rvClassMember;
    private RelativeLayout emptyLayout;
    /**
     * Backing list shared with the adapter; while selection mode is on, its index 0 is the
     * placeholder select-all entity.
     */
    private List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> mList = new ArrayList<>();
    private ClassMembertAdapter classMembertAdapter;
    /**
     * True while mList starts with the placeholder inserted by showYelpUi, so the placeholder is
     * removed only once.
     */
    private boolean hasSelectAllRow = false;
    private Button btnYelp;
    /**
     * Selection-mode flag; row clicks are ignored while it is false.
     */
    private boolean show;

    public static ClassMemberFragment getInstance() {
        return new ClassMemberFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_member;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rvClassMember = view.findViewById(R.id.rv_class_member);
        emptyLayout = view.findViewById(R.id.empty_layout);
        // A copy is passed because setViewData clears this.mList before adding the argument;
        // passing mList itself would empty it first.
        setViewData(new ArrayList<>(mList));
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    /**
     * Rebuilds the adapter on every call; before initView has run it only keeps the data. An empty
     * list shows emptyLayout and creates no adapter.
     */
    public void setViewData(List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> mList) {
        // The placeholder stays only when the new list still starts with it.
        hasSelectAllRow = hasSelectAllRow && !mList.isEmpty() && mList.get(0) == this.mList.get(0);
        this.mList.clear();
        this.mList.addAll(mList);
        if (rvClassMember == null) return;
        if (this.mList != null && this.mList.size() != 0) {
            rvClassMember.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            rvClassMember.setLayoutManager(new LinearLayoutManager(getContext()));
            classMembertAdapter = new ClassMembertAdapter(R.layout.class_member_item, this.mList);
            rvClassMember.setAdapter(classMembertAdapter);
            classMembertAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if (show) {
                        checkStudent(position);
                    }
                }
            });
        } else {
            rvClassMember.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置显示学生点评UI
     *
     * @param b
     */
    public void showYelpUi(boolean b) {
        // No adapter means the list was empty or the view is not built yet, so there is nothing to
        // toggle.
        if (classMembertAdapter == null) {
            return;
        }
        show = b;
        if (b) {
            ClassDetailBean.DatasEntity.ApplyTutorialClassEntity applyTutorialClassEntity = new ClassDetailBean.DatasEntity.ApplyTutorialClassEntity();
            // The placeholder carries no member data; it only holds the check state for
            // select-all.
            mList.add(0, applyTutorialClassEntity);
            hasSelectAllRow = true;
        } else {
            if (hasSelectAllRow) {
                mList.remove(0);
                hasSelectAllRow = false;
            }
        }
        for (ClassDetailBean.DatasEntity.ApplyTutorialClassEntity applyTutorialClassEntity : mList) {
            // Entering or leaving selection mode clears every check, so no earlier selection
            // carries over.
            applyTutorialClassEntity.setShowCheckBtn(b);
            applyTutorialClassEntity.setCheck(false);
        }
        classMembertAdapter.notifyDataSetChanged();
    }

    private void checkStudent(int position) {
        // Taps on rows without a check button still fall through to the recount below.
        ClassDetailBean.DatasEntity.ApplyTutorialClassEntity applyTutorialClassEntity = mList.get(position);
        if (mList.get(position).isShowCheckBtn()) {
            // Tapping row 0 sets every row, itself included, to the opposite of row 0's current
            // state.
            if (position == 0) {
                boolean check = applyTutorialClassEntity.isCheck();
                for (ClassDetailBean.DatasEntity.ApplyTutorialClassEntity entity : mList) {
                    entity.setCheck(!check);
                }
                classMembertAdapter.notifyDataSetChanged();
            } else {
                applyTutorialClassEntity.setCheck(!applyTutorialClassEntity.isCheck());
                classMembertAdapter.notifyItemChanged(position);
            }
        }
        // Counts checked rows other than index 0. With three students (mList size 4), two checked
        // gives count 2, which is below 3, so row 0 is unchecked; all three checked gives count 3,
        // so row 0 is checked.
        int count = 0;
        for (ClassDetailBean.DatasEntity.ApplyTutorialClassEntity entity : mList) {
            if (entity.isCheck() && mList.indexOf(entity) != 0) {
                count++;
            }
        }
        if (count < mList.size() - 1) {
            mList.get(0).setCheck(false);
            classMembertAdapter.notifyItemChanged(0);
        }
        if (count == mList.size() - 1) {
            mList.get(0).setCheck(true);
            classMembertAdapter.notifyItemChanged(0);
        }
        // btnYelp must have been set through setStudentYelpBtn before the first tap in selection
        // mode; with two students checked the label reads "学生点评（2）".
        btnYelp.setText(String.format("学生点评（%d）", count));
    }

    /**
     * 学生点评
     */
    public void yelpStudent(String teacherId, String teaName, int number, int id) {
        // Collects the checked rows except index 0, so the select-all entry is never sent.
        List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> list = new ArrayList<>();
        for (ClassDetailBean.DatasEntity.ApplyTutorialClassEntity entity : mList) {
            if (entity.isCheck() && mList.indexOf(entity) != 0) {
                list.add(entity);
            }
        }
        // With nothing checked, a toast asks for a selection and no screen opens.
        if (list.size() == 0) {
            ToastUtil.show(getContext(), "请选择学生");
            return;
        }
        Intent intent = new Intent(getContext(), StudentYelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("students", (Serializable) list);
        bundle.putString("teacherId", teacherId);
        bundle.putString("teaName", teaName);
        bundle.putInt("id", id);
        bundle.putInt("number", number);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stores the button whose label checkStudent updates with the selected count.
     */
    public void setStudentYelpBtn(Button btnStudentYelp) {
        btnYelp = btnStudentYelp;
    }
}
