/*
 * Shows a fixed list of four question-and-answer entries in a list view, with a back layout that
 * closes the screen. onCreate sets the layout and binds the views. It then builds the entries in
 * code and passes them to a QuestionAdapter, so nothing is loaded from outside this method.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;

import java.util.ArrayList;

/**
 * 动态问答
 */
public class QuestionActivity extends HMBaseActivity {

    @BindView(R.id.my_listview)
    ListView myListview;
    private QuestionAdapter questionAdapter;
    private ArrayList<QuestionModel> lists;
    @BindView(R.id.rlback)
    RelativeLayout rlback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Binding must come after setContentView so that myListview and rlback can be found in the
        // inflated layout; used before this line, they would still be null.
        ButterKnife.bind(this);
        lists = new ArrayList<>();
        QuestionModel questionModel = new QuestionModel();
        questionModel.setTitle("1.为什么预计起飞时间频繁变更？");
        questionModel.setContent("预计起飞时间和机场的调度，航空公司的排队情况都有关系，会不断的变化调整，以为用户提供最精准的航班预计起飞时间。");
        QuestionModel questionModel1 = new QuestionModel();
        questionModel1.setTitle("2.登机口信息与机场广播不一致怎么办？");
        questionModel1.setContent("正常情况下，登机口是以机场当天安排来确定的。如果差旅e行航班动态登机口信息与现场广播不一致，请以机场实时广播信息为准。");
        QuestionModel questionModel2 = new QuestionModel();
        questionModel2.setTitle("3.航班动态与实际情况不符合时怎么办？");
        questionModel2.setContent("差旅e行航班动态仅提供权威数据供用户参考，请以实际机场安排为准。");
        QuestionModel questionModel3 = new QuestionModel();
        questionModel3.setTitle("4.航班延误的原因有哪些？");
        questionModel3.setContent("1、天气原因（具体有前站天气，本场天气，航路天气，对方站天气）\n" +
                "2、机械故障\n" +
                "3、流量控制\n" +
                "4、航空公司计划（有时候叫公司周转）\n");
        // The list shows the entries in the order they are added here. The titles carry their own
        // numbers, so reordering these calls means renumbering the titles.
        lists.add(questionModel);
        lists.add(questionModel1);
        lists.add(questionModel2);
        lists.add(questionModel3);

        questionAdapter = new QuestionAdapter(QuestionActivity.this, lists);
        myListview.setAdapter(questionAdapter);
    }

    /**
     * Bound to the back layout, so a tap on it finishes this activity and leaves the screen.
     */
    @OnClick(R.id.rlback)
    public void onViewClicked() {
        finish();
    }
}
