package com.dorlavan.entity.response;

import com.dorlavan.entity.ServiceInfoData;
import java.util.List;

/**
 * The anchor settings screen's data: the star level, the 1v1 chat income of this and last week,
 * and the anchor's paid services.
 */
public class AnchorSettingsData {

    private int star;
    private WeekIncome week_1v1_income;
    private List<ServiceInfoData> service_list;

    public int getStar() {
        return star;
    }

    public WeekIncome getWeek_1v1_income() {
        return week_1v1_income;
    }

    public List<ServiceInfoData> getService_list() {
        return service_list;
    }

    public static class WeekIncome {

        private int week;
        private int last_week;

        public int getWeek() {
            return week;
        }

        public int getLast_week() {
            return last_week;
        }
    }
}
