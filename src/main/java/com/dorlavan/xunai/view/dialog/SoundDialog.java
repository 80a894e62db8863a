/*
 * Full-screen, bottom-anchored dialog for adjusting microphone capture volume, the playback volume
 * of others, accompaniment volume and a voice reverb preset. Slider positions are read from
 * ZegoApiManager and ZegoLiveKTVManager at construction. Each slider move is written straight back
 * to the matching manager, and onStop asks both managers to save their volume values. The reverb
 * row is an AdapterLinearLayout fed by a lazily built list of Reverberation entries; the entry
 * whose preset equals the current reverb code is preselected, and a tap applies that entry's
 * preset.
 */
package com.dorlavan.xunai.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.selnevo.uikit.AdapterLinearLayout;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.adapter.ReverberationAdapter;

import java.util.ArrayList;

/**
 * 音效设置
 */
public class SoundDialog extends CommonDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    SeekBar sbMic;

    SeekBar sbOther;

    SeekBar sbAccompaniment;

    AdapterLinearLayout allReverberations;

    private ReverberationAdapter mAdapter;
    /**
     * Built once by getReverberations; its order fixes the positions that setSelectIndex refers
     * to.
     */
    private ArrayList<Reverberation> reverberations;
    private Context mContext;

    public SoundDialog(Context context) {
        super(context, R.style.GiftDialog);
        mContext = context;
        setContentView(R.layout.dialog_sound);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view. It must also precede the setProgress calls below, which use the bound
        // fields.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The window is stretched to full screen and anchored at the bottom; the attributes are
        // edited in place and then reapplied with setAttributes.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());
        // Each slider gets its stored value before its listener is attached, so this first
        // setProgress does not call back into onProgressChanged.
        sbMic.setProgress(ZegoApiManager.ins().getCaptureVolume());
        sbMic.setOnSeekBarChangeListener(this);
        sbOther.setProgress(ZegoApiManager.ins().getPlayVolume());
        sbOther.setOnSeekBarChangeListener(this);
        sbAccompaniment.setProgress(ZegoLiveKTVManager.ins().getPlayVolume());
        sbAccompaniment.setOnSeekBarChangeListener(this);
        // Finds the list position whose preset matches the active reverb code; e.g., a code of 5
        // stops at index 3 (录音棚). If nothing matches, pos stays 0 and the first entry is selected.
        int pos = 0;
        int index = 0;
        for (Reverberation reverberation : getReverberations()) {
            if (reverberation.getPreset() == ZegoApiManager.ins().getReverberation().getCode()) {
                pos = index;
                break;
            }
            index++;
        }
        // getReverberations returns the same cached list the loop above searched, so pos indexes
        // the adapter's data.
        mAdapter = new ReverberationAdapter(mContext, getReverberations(), new ReverberationAdapter.IReverberationAdapterListener() {
            @Override
            public void onClick(Reverberation reverberation, int position) {
                mAdapter.setSelectIndex(position);
                allReverberations.notifyDataChanged();
                ZegoApiManager.ins().setReverberationCode(reverberation.getPreset());
            }
        });
        mAdapter.setSelectIndex(pos);
        allReverberations.setAdapter(mAdapter);
        allReverberations.notifyDataChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs when the dialog is dismissed, so the volumes the sliders last set are
        // persisted by both managers here.
        ZegoLiveKTVManager.ins().saveVolumeParams();
        ZegoApiManager.ins().saveVolumeParams();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vMaskTop:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.ll_reset:
                // Each volume is written to its manager first, and the slider is then set from the
                // manager's getter so the bar shows the stored value. Because the listener is
                // attached by now, setProgress re-enters onProgressChanged, which writes that same
                // value again.
                ZegoApiManager.ins().setCaptureVolume(100);
                sbMic.setProgress(ZegoApiManager.ins().getCaptureVolume());
                ZegoApiManager.ins().setPlayVolume(100);
                sbOther.setProgress(ZegoApiManager.ins().getPlayVolume());
                ZegoLiveKTVManager.ins().setPlayVolume(60);
                sbAccompaniment.setProgress(ZegoLiveKTVManager.ins().getPlayVolume());
                ZegoApiManager.ins().setReverberationCode(ZegoVoiceReverbType.OFF.getCode());
                // Highlights the first list entry, regardless of the code set on the line above.
                mAdapter.setSelectIndex(0);
                allReverberations.notifyDataChanged();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls update the managers just as drags
        // do.
        switch (seekBar.getId()) {
            case R.id.sb_accompaniment:
                ZegoLiveKTVManager.ins().setPlayVolume(progress);
                break;
            case R.id.sb_mic:
                ZegoApiManager.ins().setCaptureVolume(progress);
                break;
            case R.id.sb_other:
                ZegoApiManager.ins().setPlayVolume(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds the nine reverb entries on the first call and returns the cached list afterwards.
     * Preset codes are passed unchanged to setReverberationCode and compared with the manager's
     * current code.
     */
    public ArrayList<Reverberation> getReverberations() {
        if (reverberations == null) {
            reverberations = new ArrayList<>();

            Reverberation reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_origin);
            reverberation.setTitle("原声");
            reverberation.setPreset(0);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_fashion);
            reverberation.setTitle("流行");
            reverberation.setPreset(8);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_rock);
            reverberation.setTitle("摇滚");
            reverberation.setPreset(9);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_studio);
            reverberation.setTitle("录音棚");
            reverberation.setPreset(5);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_concert);
            reverberation.setTitle("演唱会");
            reverberation.setPreset(10);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_ktv);
            reverberation.setTitle("KTV");
            reverberation.setPreset(7);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_room);
            reverberation.setTitle("房间");
            reverberation.setPreset(1);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_church);
            reverberation.setTitle("大教堂");
            reverberation.setPreset(6);
            reverberations.add(reverberation);

            reverberation = new Reverberation();
            reverberation.setIcon(R.drawable.ktv_effect_hall);
            reverberation.setTitle("音乐厅");
            reverberation.setPreset(3);
            reverberations.add(reverberation);

        }
        return reverberations;
    }

    /**
     * Non-static inner class holding a drawable resource id, a display title and the preset code
     * for one reverb option.
     */
    public class Reverberation {

        private int icon;
        private String title;
        private int preset;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPreset() {
            return preset;
        }

        public void setPreset(int preset) {
            this.preset = preset;
        }
    }

}
