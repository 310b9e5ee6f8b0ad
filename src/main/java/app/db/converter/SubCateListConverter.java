/*
 * Stores a sub-category list as JSON text in one column and parses it back with Gson; a new Gson
 * is created for each call.
 */
package app.db.converter;

import com.google.gson.Gson;
import com.elvator.wallpapers.http.response.SubCateListBean;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a list of sub categories as a JSON string column. */
public class SubCateListConverter implements PropertyConverter<List<SubCateListBean>,String> {
    @Override
    public List<SubCateListBean> convertToEntityProperty(String databaseValue) {
        Gson gson =new Gson();
        List<SubCateListBean> subCateList =
                gson.fromJson(databaseValue, new com.google.gson.reflect.TypeToken<List<SubCateListBean>>(){}.getType());
        return subCateList;
    }

    @Override
    public String convertToDatabaseValue(List<SubCateListBean> entityProperty) {
        Gson gson =new Gson();
        String json = gson.toJson(entityProperty);
        return json;
    }
}
