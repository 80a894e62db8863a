/*
 * Counts how often a logged-in, registered, non-anchor user views other users, and uploads those
 * counts in batches from a background thread. viewUser adds to a per-user ViewRecord, skipping
 * repeat views inside repeatDuration, then calls uploadViewRecords. uploadViewRecords starts at
 * most one upload thread at a time, gated by the loading flag and lastReportTime. That thread
 * waits half of duration, then drains records in batches of up to 100, posting each batch and
 * blocking until it is answered. At the end it merges counts from failed batches back into
 * records, stamps the time and clears loading. Every access to records, loading and lastReportTime
 * is made while holding this instance's monitor.
 */
package com.dorlavan.xunai.manager;

import android.util.Log;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.http.Api;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataReportManager {

    private static final String TAG = "DataReportManager";

    /**
     * Wall-clock ms at which the last upload round finished. It starts at 0, so the first upload
     * is not held back by the interval check.
     */
    private long lastReportTime = 0;

    /**
     * True while an upload thread is running. It is set and cleared only under the monitor, so at
     * most one upload thread exists at a time.
     */
    private boolean loading = false;

    //数据累积间隔
    private int duration = 120000;

    //相同用户浏览足够间隔
    private int repeatDuration = 120000;

    /**
     * Keyed by viewed user id; each value holds the not-yet-uploaded view count and the time of
     * the last counted view. HashMap is not thread safe, so every read and write here happens
     * inside synchronized code.
     */
    private HashMap<Integer, ViewRecord> records = new HashMap<>();

    /**
     * Holder idiom: the singleton is built lazily on the first ins() call, with the JVM's
     * class-initialization guarantees.
     */
    private static class DataReportManagerHolder {
        private static final DataReportManager INSTANCE = new DataReportManager();
    }

    public static final DataReportManager ins() {
        return DataReportManagerHolder.INSTANCE;
    }

    private DataReportManager() {

    }

    /**
     * 记录浏览用户并尝试上传浏览记录
     */
    public synchronized void viewUser(int userId) {
        // Id 0 is treated as no user and ignored.
        if (userId == 0) {
            return;
        }

        AnchorEntity entity = UserManager.ins().getUserEntity();
        //未登录、未注册或主播用户不统计
        if (entity == null || !entity.isRegister() || entity.isAnchor()) {
            return;
        }

        long currentTimestamp = new Date().getTime();
        ViewRecord record = records.get(userId);
        if (record != null) {
            // With repeatDuration 120000, views at t=0 and t=60000 count once. A view at t=130000
            // counts again, giving num 2. The timestamp moves only when a view is counted.
            if (currentTimestamp - record.getTimestamp() < repeatDuration) {
                return;
            }
        } else {
            record = new ViewRecord();
            record.setNum(0);
        }

        // For a new id num goes from 0 to 1; the map entry is created or replaced on the next
        // lines.
        record.setNum(record.getNum() + 1);
        record.setTimestamp(currentTimestamp);
        records.put(userId, record);

        // Tries to upload on every counted view; most calls return early at one of the checks
        // below.
        uploadViewRecords();

    }

    /**
     * 上传浏览记录
     */
    private synchronized void uploadViewRecords() {
        if (records.size() == 0) {
            return;
        }

        //距上次上传未满间隔则不发送
        long currentTimestamp = new Date().getTime();
        // With duration 120000, a call made 60000 ms after the last round finished returns here.
        // The pending counts stay in records until a later viewUser call passes this check.
        if (currentTimestamp - lastReportTime < duration) {
            return;
        }

        //正在上传中则不重复发送
        if (loading) {
            return;
        }

        //开始上传浏览信息
        loading = true;

        //延迟间隔，开启上传
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps 60000 ms with the default duration, without holding the lock, so
                    // viewUser calls made meanwhile still add to records and join this round.
                    Thread.sleep(duration / 2);
                    // Collects counts from batches whose request failed, summed per id across
                    // batches of this round, so they can be restored after the loop.
                    final HashMap<Integer, Integer> resultRecords = new HashMap<>();
                    while (true) {
                        final HashMap<Integer, Integer> deleteRecords = new HashMap<>();
                        JSONArray jsonArray = new JSONArray();
                        int count = 0;
                        // The batch is built and removed under the lock so viewUser cannot change
                        // the map mid-iteration. Removal runs after the loop to avoid a
                        // ConcurrentModificationException. For example, 250 pending ids are sent
                        // as 100, 100, then 50.
                        synchronized (DataReportManager.this) {
                            for (Integer id : records.keySet()) {
                                ViewRecord record = records.get(id);
                                JSONObject jsonRecord = new JSONObject();
                                // Each array element is a single-key object mapping the id to its
                                // count, e.g. [{"42":3},{"7":1}].
                                jsonRecord.put(String.valueOf(id), record.getNum());
                                jsonArray.put(jsonRecord);
                                deleteRecords.put(id, record.getNum());
                                count += 1;
                                if (count == 100) {
                                    break;
                                }
                            }

                            for (Integer id : deleteRecords.keySet()) {
                                records.remove(id);
                            }
                        }

                        //上传
                        final String json = jsonArray.toString();
                        // The semaphore starts with 0 permits, so acquire below blocks this thread
                        // until onNext or onError releases it; batches are therefore sent one
                        // after another.
                        final Semaphore semaphore = new Semaphore(0);
                        Map<String, Object> params = new HashMap<>();
                        params.put("json", json);
                        Api.sDefaultService.reportViewCover(params)
                                .compose(Transformer.<RealAuthData>serverTransformer())
                                .compose(Transformer.<RealAuthData>switchSchedulers())
                                .subscribe(new RxSubscriber<RealAuthData>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                    }

                                    @Override
                                    protected void onError(ApiException ex) {
                                        super.onError(ex);
                                        // Failed counts go to resultRecords rather than back into
                                        // records, so the loop does not resend them in the same
                                        // round. If id 42 fails with 3 in two batches, it ends at
                                        // 6.
                                        for (Integer id : deleteRecords.keySet()) {
                                            Integer num = deleteRecords.get(id);
                                            Integer mergeNum = resultRecords.get(id);
                                            if (mergeNum != null && mergeNum > 0) {
                                                resultRecords.put(id, mergeNum + num);
                                            } else {
                                                resultRecords.put(id, num);
                                            }
                                        }
                                        semaphore.release();
                                    }

                                    @Override
                                    public void onNext(RealAuthData data) {
                                        super.onNext(data);
                                        Log.v(TAG, TAG + "：" + json);
                                        semaphore.release();
                                    }
                                });

                        semaphore.acquire();
                        synchronized (DataReportManager.this) {
                            // The round ends once records is empty, which includes views added
                            // while earlier batches were in flight.
                            if (records.size() <= 0) {
                                break;
                            }
                        }
                    }

                    // Restored counts add onto any fresh entry, e.g. 1 new plus 3 failed gives 4.
                    // A newly created record has timestamp 0, so the next view of that id counts
                    // at once. lastReportTime is set just before the nested uploadViewRecords
                    // call, so that call returns at the interval check; leftovers wait for a later
                    // view.
                    synchronized (DataReportManager.this) {
                        //合并重传的数据
                        for (Integer id : resultRecords.keySet()) {
                            Integer resultNum = resultRecords.get(id);
                            ViewRecord record = records.get(id);
                            if (record == null) {
                                record = new ViewRecord();
                            }
                            record.setNum(record.getNum() + resultNum);
                            records.put(id, record);
                        }

                        //记录上次上传时间
                        lastReportTime = new Date().getTime();
                        //恢复上传状态
                        loading = false;
                        //寻找是否继续上传
                        uploadViewRecords();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "upload view records failed", ex);
                    synchronized (DataReportManager.this) {
                        // Clears loading after any exception, such as an interrupted sleep or a
                        // JSON error, so a later call can start a new upload thread.
                        loading = false;
                    }
                }
            }
        }).start();
    }

    /**
     * Per-user entry: num is the pending view count and timestamp is the ms time of the last
     * counted view.
     */
    public static class ViewRecord {

        private int num;
        private long timestamp;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
