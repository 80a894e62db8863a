/*
 * Lets the user change one profile attribute and hands the choice back to the caller as an
 * activity result. The "type" extra picks the attribute, and "key" carries the label currently
 * shown. For most types, initKeysAndValues fills parallel lists of labels and returned values, and
 * a one-column picker moves mIndex. For hometown, a city list is fetched from the server, possibly
 * preceded by two local entries, and a city/district picker sets key and two indexes. Submit puts
 * the result under "content" with RESULT_OK. The text field only displays the choice, because
 * every change goes through a picker.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.NavigationBar;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.LocationModelData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.view.ClearEditText;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifyExInfoActivity extends BaseActivity {

    /**
     * Type codes passed under KEY_TYPE. Each one selects a title in getTitleByType and an option
     * list in initKeysAndValues.
     */
    public static final int TYPE_MODIFY_HEIGHT = 11;
    public static final int TYPE_MODIFY_WEIGHT = 12;
    public static final int TYPE_MODIFY_HOMETOWN = 13;
    public static final int TYPE_MODIFY_MONTHINCOME = 14;
    public static final int TYPE_MODIFY_EDUCATION = 15;
    public static final int TYPE_MODIFY_CAREER = 16;
    public static final int TYPE_MODIFY_MARITALSTATUS = 17;
    public static final int TYPE_MODIFY_HOUSESTATUS = 18;
    public static final int TYPE_MODIFY_FRIENDPURPOSE = 19;
    public static final int TYPE_MODIFY_CHILDINTENTION = 20;
    public static final int TYPE_MODIFY_COHABITATIONINTENTION = 21;
    public static final int TYPE_MODIFY_DATEINTENTION = 22;

    /**
     * Extra names. The caller sends the type and the current label under KEY_TYPE and KEY_KEY, and
     * reads the result from KEY_CONTENT.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_KEY = "key";
    public static final String KEY_CONTENT = "content";
    NavigationBar nbModify;
    ClearEditText etContentSingle;
    Button submitModify;
    /**
     * True while the city request is in flight, so getLocationCities ignores repeat calls. It is
     * cleared on success or on error.
     */
    private boolean loading = false;
    /**
     * Position of the current choice in mKeys and mValues. It is -1 when key matches no label, and
     * submit then leaves the attribute unchanged.
     */
    private int mIndex = 0;
    /**
     * City and district positions for the hometown picker. updateLocations sets them, and each
     * pick updates them. Both start at the first entry.
     */
    private int mCityIndex = 0;
    private int mDistrictIndex = 0;
    private int type = TYPE_MODIFY_HEIGHT;
    private String key = "";
    /**
     * Parallel lists: mKeys.get(i) is the label shown in the picker, and mValues.get(i) is the
     * value returned for it.
     */
    private ArrayList<String> mKeys = new ArrayList<>();
    private ArrayList<String> mValues = new ArrayList<>();
    private OptionsPickerView<String> mPickerView;
    /**
     * Null until the city request succeeds. It holds the optional local entries followed by the
     * server list.
     */
    private ArrayList<LocationModelData> cities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_ex_info);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void updateUI() {
        Intent intent = getIntent();
        // When the type extra is missing, the screen falls back to height.
        type = intent.getIntExtra(KEY_TYPE, TYPE_MODIFY_HEIGHT);
        nbModify.setTitle(getTitleByType(type));

        // getStringExtra yields null when the extra is absent. indexOf then finds no label, and
        // mIndex becomes -1.
        key = intent.getStringExtra(KEY_KEY);
        etContentSingle.setText(key);
        // TYPE_NULL keeps the keyboard from editing the text, so the value changes only through
        // the pickers.
        etContentSingle.setInputType(InputType.TYPE_NULL);

        // The lists are filled before the lookup so that indexOf sees every label. For example,
        // "175cm" is found at index 36.
        initKeysAndValues();
        mIndex = mKeys.indexOf(key);

        // Only hometown needs the server list. It is requested here so it is ready by the time the
        // input row is tapped.
        if (type == TYPE_MODIFY_HOMETOWN){
            getLocationCities();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the input row opens the city picker for hometown and the single-column
            // option picker for every other type.
            case R.id.llInput:
                if (type == TYPE_MODIFY_HOMETOWN){
                    showLocationCitiesDialog();
                }else {
                    showPicker();
                }
                break;
            case R.id.submitModify:
                Intent intent = new Intent();
                // Hometown returns the picked name itself ("" for the shown "保密"). Other types
                // return the value paired with the display text. For example, "175cm" returns
                // "175", and "保密" returns "0" for height and weight and "" for the rest.
                if (type == TYPE_MODIFY_HOMETOWN){
                    intent.putExtra(KEY_CONTENT, "保密".equals(key) ? "" : key);
                }else if (mIndex < 0) {
                    // Nothing picked and the current value is none of the options: it stays.
                    finish();
                    break;
                }else {
                    intent.putExtra(KEY_CONTENT, mValues.get(mIndex));
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void showPicker() {
        // Only the first column is used. A pick stores its index and shows its label, and submit
        // later reads mValues at that index.
        mPickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mIndex = options1;
                String key = mKeys.get(mIndex);
                etContentSingle.setText(key);
            }
        }).isDialog(false).setTitleText("修改" + getTitleByType(type)).setCancelText("取消").setSubmitText("完成").build();
        mPickerView.setPicker(mKeys);
        mPickerView.setSelectOptions(mIndex);
        // The picker's window is styled only when it supplies a dialog: a full-width container at
        // the bottom with a slide animation.
        Dialog mDialog = mPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mPickerView.show();
    }

    private void showLocationCitiesDialog() {
        // cities are loaded asynchronously and may not be available yet
        if (cities == null) return;
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // When the city has districts, the pick maps to the chosen district; otherwise it
                // maps to the city itself. This mirrors how the second column is filled below.
                // Picking "当前定位" sets key to the user's stored city.
                LocationModelData districtData = cities.get(options1);
                List<LocationModelData> districts = districtData.getDistricts();
                if (districts != null && districts.size() > 0) {
                    districtData = districts.get(option2);
                }
                if (districtData != null) {
                    key = districtData.getName();
                    etContentSingle.setText(key);
                    mCityIndex = options1;
                    mDistrictIndex = option2;
                }
            }
        }).isDialog(false).setTitleText("选择城市").setCancelText("取消").setSubmitText("完成").build();

        // Builds the two columns. A city without districts gets one second-column entry carrying
        // its own name, so every first-column row has a second column to choose from.
        ArrayList<String> cityNames = new ArrayList<>();
        ArrayList<List<String>> districtNames = new ArrayList<>();
        for (LocationModelData cityData : cities) {
            cityNames.add(cityData.getName());
            List<LocationModelData> districts = cityData.getDistricts();
            ArrayList<String> districtNameList = new ArrayList<>();
            if (districts != null && districts.size() > 0) {
                for (LocationModelData districtData : districts) {
                    districtNameList.add(districtData.getName());
                }
            } else {
                districtNameList.add(cityData.getName());
            }
            districtNames.add(districtNameList);
        }
        mPickerView.setPicker(cityNames, districtNames);
        // Reopens the picker at the last pick, or at the match found by updateLocations.
        mPickerView.setSelectOptions(mCityIndex, mDistrictIndex);
        Dialog mDialog = mPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mPickerView.show();
    }

    /**
     * Every list starts with "保密", which maps to "0" for height and weight and to "" for the rest.
     * Height adds 91 labels from 140cm to 230cm, for 92 entries. Weight adds 121 labels from 31kg
     * to 151kg, for 122 entries. For the other types, each label is also its value. Hometown
     * matches no case, so its lists stay empty.
     */
    private void initKeysAndValues(){
        switch (type) {
            case TYPE_MODIFY_HEIGHT:
                mKeys.add("保密");
                mValues.add("0");
                for (int i = 0; i <= 90; i++) {
                    int height = 140 + i;
                    mKeys.add(height + "cm");
                    mValues.add("" + height);
                }
                break;
            case TYPE_MODIFY_WEIGHT:
                mKeys.add("保密");
                mValues.add("0");
                for (int i = 0; i <= 120; i++) {
                    int weight = 31 + i;
                    mKeys.add(weight + "kg");
                    mValues.add("" + weight);
                }
                break;
            case TYPE_MODIFY_MONTHINCOME:
                mKeys.add("保密");
                mValues.add("");
                List<String> incomeStrings = Arrays.asList("2万以下", "2万以上", "5万以上", "8万以上");
                mKeys.addAll(incomeStrings);
                mValues.addAll(incomeStrings);
                break;
            case TYPE_MODIFY_EDUCATION:
                mKeys.add("保密");
                mValues.add("");
                List<String> educationStrings = Arrays.asList("大专及以下", "本科", "研究生", "博士");
                mKeys.addAll(educationStrings);
                mValues.addAll(educationStrings);
                break;
            case TYPE_MODIFY_CAREER:
                mKeys.add("保密");
                mValues.add("");
                List<String> careerStrings = Arrays.asList(
                        "学生", "护士", "IT/互联网", "律师", "空姐", "销售", "金融", "市场",
                        "医疗/健康", "教育", "文化/艺术", "媒体/公关", "分析师", "行政", "人事",
                        "影视\\娱乐", "咨询顾问", "科研人员", "客服", "工程师");
                mKeys.addAll(careerStrings);
                mValues.addAll(careerStrings);
                break;
            case TYPE_MODIFY_MARITALSTATUS:
                mKeys.add("保密");
                mValues.add("");
                List<String> maritalStrings = Arrays.asList("未婚", "已婚", "离异");
                mKeys.addAll(maritalStrings);
                mValues.addAll(maritalStrings);
                break;
            case TYPE_MODIFY_HOUSESTATUS:
                mKeys.add("保密");
                mValues.add("");
                List<String> houseStatusStrings = Arrays.asList("和家人同住", "已购房", "租房", "打算婚后购房", "住在单位宿舍");
                mKeys.addAll(houseStatusStrings);
                mValues.addAll(houseStatusStrings);
                break;
            case TYPE_MODIFY_FRIENDPURPOSE:
                mKeys.add("保密");
                mValues.add("");
                List<String> friendPurposeStrings = Arrays.asList("交朋友", "求安慰", "找对象", "觅温暖", "聊天打发时间", "随便逛逛", "找艳遇");
                mKeys.addAll(friendPurposeStrings);
                mValues.addAll(friendPurposeStrings);
                break;
            case TYPE_MODIFY_CHILDINTENTION:
                mKeys.add("保密");
                mValues.add("");
                List<String> childIntentionStrings = Arrays.asList("视情况而定", "想要孩子", "不想要孩子");
                mKeys.addAll(childIntentionStrings);
                mValues.addAll(childIntentionStrings);
                break;
            case TYPE_MODIFY_COHABITATIONINTENTION:
                mKeys.add("保密");
                mValues.add("");
                List<String> cohabitationIntentionStrings = Arrays.asList("可以", "不可以", "看情况");
                mKeys.addAll(cohabitationIntentionStrings);
                mValues.addAll(cohabitationIntentionStrings);
                break;
            case TYPE_MODIFY_DATEINTENTION:
                mKeys.add("保密");
                mValues.add("");
                List<String> dateIntentionStrings = Arrays.asList("可以", "不可以");
                mKeys.addAll(dateIntentionStrings);
                mValues.addAll(dateIntentionStrings);
                break;
        }
    }

    private void getLocationCities() {
        // Drops the call while a request is already running.
        if (loading) return;
        loading = true;
        // The response goes through the server and scheduler transformers and is bound to the
        // activity lifecycle, so it is not delivered after the activity ends.
        Api.sDefaultService.getLocationCities()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<List<LocationModelData>>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Reset so that a later call can retry. cities stays null, so the hometown
                        // picker still does nothing.
                        loading = false;
                    }

                    @Override
                    public void onNext(List<LocationModelData> list) {
                        super.onNext(list);
                        // When the profile has a city, two entries go before the server list. "保密"
                        // has one district with an empty name, and "当前定位" has one district named
                        // after the user's city.
                        cities = new ArrayList<>();
                        AnchorEntity anchorEntity = UserManager.ins().getUserEntity();
                        if (!TextUtils.isEmpty(anchorEntity.getCity())) {
                            LocationModelData cityData = new LocationModelData();
                            cityData.setName("保密");
                            LocationModelData districtData = new LocationModelData();
                            districtData.setName("");
                            cityData.setDistricts(Arrays.asList(districtData));
                            cities.add(cityData);
                            LocationModelData cityData1 = new LocationModelData();
                            cityData1.setName("当前定位");
                            districtData = new LocationModelData();
                            districtData.setName(anchorEntity.getCity());
                            cityData1.setDistricts(Arrays.asList(districtData));
                            cities.add(cityData1);
                        }
                        cities.addAll(list);
                        // The lookup runs after the list is complete, so its positions count the
                        // prepended entries.
                        updateLocations();
                        loading = false;
                    }
                });
    }

    /**
     * Finds the first district whose name equals key, scanning cities in order. If the user's city
     * is key, it matches "当前定位" at (1, 0) before any server entry with the same name. With no
     * match, the indexes keep their previous values.
     */
    private void updateLocations() {
        boolean success = false;
        for (int i = 0; i < cities.size(); i++) {
            LocationModelData cityData = cities.get(i);
            if (cityData.getDistricts() == null) continue;
            for (int j = 0; j < cityData.getDistricts().size(); j++) {
                LocationModelData districtData = cityData.getDistricts().get(j);
                if (districtData.getName().equals(key)) {
                    success = true;
                    mCityIndex = i;
                    mDistrictIndex = j;
                    break;
                }
            }
            // Leaves the outer loop as soon as the inner loop has found a match.
            if (success) break;
        }
    }

    /**
     * Title for the navigation bar and the picker heading. An unknown type gets "".
     */
    private String getTitleByType(int type) {
        switch (type) {
            case TYPE_MODIFY_HEIGHT:
                return "身高";
            case TYPE_MODIFY_WEIGHT:
                return "体重";
            case TYPE_MODIFY_HOMETOWN:
                return "家乡";
            case TYPE_MODIFY_MONTHINCOME:
                return "月收入";
            case TYPE_MODIFY_EDUCATION:
                return "学历";
            case TYPE_MODIFY_CAREER:
                return "职业";
            case TYPE_MODIFY_MARITALSTATUS:
                return "婚姻状况";
            case TYPE_MODIFY_HOUSESTATUS:
                return "住房情况";
            case TYPE_MODIFY_FRIENDPURPOSE:
                return "交友目的";
            case TYPE_MODIFY_CHILDINTENTION:
                return "是否想要孩子";
            case TYPE_MODIFY_COHABITATIONINTENTION:
                return "是否接受婚前同居";
            case TYPE_MODIFY_DATEINTENTION:
                return "是否可以约会";
        }
        return "";
    }
}
