/*
 * Serializable user data built with chainable with methods, each of which sets one field and
 * returns this, e.g. new UserData().withAge(25).withGender(g). It has no getters, and keywords has
 * no with method, so keywords stays null here.
 */
package ad.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户数据
 */
public class UserData implements Serializable{
    private static final long serialVersionUID = 7692313112623694180L;
    private Integer age;
    private String gender;
    private String userId;
    private List<String> appList;
    private String tags;
    private String keywords;

    public UserData withAge(Integer age) {
        this.age = age;
        return this;
    }

    public UserData withAppList(List<String> appList) {
        this.appList = appList;
        return this;
    }

    public UserData withGender(String gender) {
        this.gender = gender;
        return this;
    }

    public UserData withTags(String tags) {
        this.tags = tags;
        return this;
    }

    public UserData withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
