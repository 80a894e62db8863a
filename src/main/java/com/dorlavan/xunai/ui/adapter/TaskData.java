/*
 * Holds a task-list response as nested plain objects that have getters and setters and no logic of
 * their own. The root wraps one TasksList, which splits into a beginner group and a daily group.
 * Both groups use the same NewTask type: a name plus a TaskList of eight fixed task slots. Each
 * slot is a Task carrying text, a reward, two int status flags and a key. Callers walk the chain
 * getTask_list, then getNewX or getDay, then getTask_list again, then a slot getter.
 */
package com.dorlavan.xunai.ui.adapter;

import com.google.gson.annotations.SerializedName;

public class TaskData {
    /**
     * Root of the chain. Gson leaves it null when the parsed JSON has no task_list key, so check
     * it before descending.
     */
    private TasksList task_list;

    public TasksList getTask_list() {
        return task_list;
    }

    public void setTask_list(TasksList task_list) {
        this.task_list = task_list;
    }

    /**
     * The beginner group's JSON key is new, which is a Java keyword, so the field is named newX
     * and bound to that key through SerializedName. The daily field has no annotation, so under
     * Gson's default naming its own name is its key.
     */
    public static class TasksList {
        //新手任务
        @SerializedName("new")
        private NewTask newX;
        //每日任务
        private NewTask day;

        public NewTask getNewX() {
            return newX;
        }

        public void setNewX(NewTask newX) {
            this.newX = newX;
        }

        public NewTask getDay() {
            return day;
        }

        public void setDay(NewTask day) {
            this.day = day;
        }

        /**
         * One task category, used by both the beginner and the daily groups. A slot that the JSON
         * omits for one group is left null rather than defaulted.
         */
        public static class NewTask {
            //头名

            private String name;
            /**
             * Shares its name with the root's task_list but holds the slot container, not a
             * TasksList, so the two getters return different types.
             */
            private TaskList task_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public TaskList getTask_list() {
                return task_list;
            }

            public void setTask_list(TaskList task_list) {
                this.task_list = task_list;
            }

            /**
             * A fixed set of task slots, one field per slot rather than a list. Each field name
             * doubles as its JSON key, so a new task kind needs both a field here and a matching
             * key in the data.
             */
            public static class TaskList {
                //签到
                private Task sign;
                //购买礼物
                private Task gift;
                //关注主播
                private Task follow;
                // 聊天记录
                private Task chat;
                //进入直播间
                private Task room;
                //下载app
                private Task download;
                //充值
                private Task recharge;
                // 个人视频认证
                private Task auth;

                public Task getSign() {
                    return sign;
                }

                public void setSign(Task sign) {
                    this.sign = sign;
                }

                public Task getGift() {
                    return gift;
                }

                public void setGift(Task gift) {
                    this.gift = gift;
                }

                public Task getFollow() {
                    return follow;
                }

                public void setFollow(Task follow) {
                    this.follow = follow;
                }

                public Task getChat() {
                    return chat;
                }

                public void setChat(Task chat) {
                    this.chat = chat;
                }

                public Task getRoom() {
                    return room;
                }

                public void setRoom(Task room) {
                    this.room = room;
                }

                public Task getDownload() {
                    return download;
                }

                public void setDownload(Task download) {
                    this.download = download;
                }

                public Task getRecharge() {
                    return recharge;
                }

                public void setRecharge(Task recharge) {
                    this.recharge = recharge;
                }

                public Task getAuth() {
                    return auth;
                }

                public void setAuth(Task auth) {
                    this.auth = auth;
                }

                /**
                 * A single task entry. is_finish and is_get are kept as raw ints exactly as they
                 * arrive, and reward_money is an int with no unit conversion applied.
                 */
                public static class Task {
                    //任务内容
                    private String desc;
                    // 任务奖励
                    private int reward_money;
                    // 任务是否完成
                    private int is_finish;
                    // 任务奖励是否领取
                    private int is_get;
                    // 任务的 唯一标识
                    private String key;

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public int getReward_money() {
                        return reward_money;
                    }

                    public void setReward_money(int reward_money) {
                        this.reward_money = reward_money;
                    }

                    public int getIs_finish() {
                        return is_finish;
                    }

                    public void setIs_finish(int is_finish) {
                        this.is_finish = is_finish;
                    }

                    public int getIs_get() {
                        return is_get;
                    }

                    public void setIs_get(int is_get) {
                        this.is_get = is_get;
                    }

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }
                }
            }
        }
    }
}
