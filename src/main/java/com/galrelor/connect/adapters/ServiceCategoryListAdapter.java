/*
 * Lists service categories, each shown through a ServiceCategoryListRowView. setData, which the
 * constructor also runs, builds the visible list and, for appointment categories, a map from each
 * category to its appointment types. Class and enrollment rows show the category with the
 * location. Every other row also shows a plural appointment count taken from that map, and
 * getAppointmentTypes exposes the same map to callers.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.R;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.Location;
import com.galrelor.domain.ServiceCategory;
import com.galrelor.views.ServiceCategoryListRowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple adapter class that shows a list of service categories.
 */
public class ServiceCategoryListAdapter extends BaseAdapter {
    
    /**
     * Holds entries only for APPOINTMENT categories, and only when both arrays were passed to
     * setData. Each call to setData empties it first.
     */
    private Map<ServiceCategory, List<AppointmentType>> categoryToApptMap = new HashMap<ServiceCategory, List<AppointmentType>>();
    
    private List<ServiceCategory> _categoryData;
    
    private Location _location;
    
    public ServiceCategoryListAdapter(Location location, ServiceCategory[] categories, AppointmentType[] appointmentTypes) {
        setData(location, categories, appointmentTypes);
    }
    
    @Override
    public int getCount() {
        return _categoryData == null ? 0 : _categoryData.size();
    }
    
    @Override
    public ServiceCategory getItem(int position) {
        return _categoryData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ServiceCategoryListRowView(parent.getContext(), position);
        }
        
        ServiceCategory category = getItem(position);
        // CLASS and ENROLLMENT share the location-only form. Every other type goes through
        // default, where the count text is null when the category has no map entry.
        switch (category.getType()) {
            case CLASS:
                // fall through
            case ENROLLMENT:
                ((ServiceCategoryListRowView) convertView).setServiceCategory(category, _location);
                break;
            default:
                final String sAppointments;
                if (categoryToApptMap.containsKey(category)) {
                    int count = categoryToApptMap.get(category).size();
                    // The count is passed twice, once to choose the plural form and once as the
                    // formatted number. For example, a count of 3 is both the quantity and the
                    // number shown.
                    sAppointments = parent.getResources().getQuantityString(R.plurals.num_appointments, count, count);
                } else {
                    sAppointments = null;
                }
                ((ServiceCategoryListRowView) convertView).setServiceCategory(category, _location, sAppointments);
                break;
        }
        
        return convertView;
    }
    
    public void setData(Location location, ServiceCategory[] categories, AppointmentType[] appointmentTypes) {
        _location = location;
        _categoryData = new ArrayList<ServiceCategory>();
        
        categoryToApptMap.clear();
        // With both arrays present, an appointment category is kept only when at least one
        // appointment type references its id, while every other category is always kept. The order
        // follows the categories array.
        if (appointmentTypes != null && categories != null) {
            // map appointment types to their service category
            for (ServiceCategory cat : categories) {
                if (cat.getType() == ProgramType.APPOINTMENT) {
                    if (!categoryToApptMap.containsKey(cat)) {
                        categoryToApptMap.put(cat, new ArrayList<AppointmentType>());
                    }
                    for (AppointmentType type : appointmentTypes) {
                        // An appointment type belongs to a category when its service category
                        // reference equals the category's id.
                        if (type.getServiceCategoryReference() == cat.getId()) {
                            categoryToApptMap.get(cat).add(type);
                        }
                    }
                    // only add categories with appointments
                    if (categoryToApptMap.get(cat).size() > 0) {
                        _categoryData.add(cat);
                    }
                } else {
                    _categoryData.add(cat);
                }
            }
        } else {
            if (categories != null) {
                // Without appointment types every category is shown, appointment ones included,
                // and the map stays empty, so those rows get no count text. This list is a
                // fixed-size view over the array. If categories is null, the list stays empty.
                _categoryData = Arrays.asList(categories);
            }
        }
    }
    
    public List<AppointmentType> getAppointmentTypes(ServiceCategory serviceCategory) {
        // Returns null for categories with no map entry, such as class or enrollment categories,
        // or any category when setData had no appointment types.
        return categoryToApptMap.get(serviceCategory);
    }
}
