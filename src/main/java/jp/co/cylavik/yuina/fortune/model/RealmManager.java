/*
 * Reads and writes the app's Realm data. Profiles are appended. The selection, the menu list and
 * the new-app info are each replaced as a whole inside one transaction. Queries return live
 * RealmResults or managed objects from the instance opened in the constructor, so callers see
 * later writes. On an empty store, getSelectedData returns a fresh unmanaged object and
 * getLastProfile returns null.
 */
package jp.co.cylavik.yuina.fortune.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.Realm;
import io.realm.RealmResults;
import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams;
import jp.co.cylavik.yuina.fortune.model.realm.NewAppInfoGeneratorParams;
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams;
import jp.co.cylavik.yuina.fortune.model.realm.SelectedDataParams;

/**
 * Realmに保存するデータの読み書き
 */
public class RealmManager {
    private final Realm realm;

    public RealmManager(Context context) {
        // Realm.init must run before getDefaultInstance. Each manager opens its own instance on
        // the constructing thread, and Realm instances are confined to the thread that opened
        // them.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    // 保存したプロフィール（後から保存したものも見える）
    public RealmResults<ProfileParams> getProfile() {
        // No sort is applied, and getLastProfile relies on the order of these results.
        return realm.where(ProfileParams.class).findAll();
    }

    public ProfileParams getLastProfile() {
        RealmResults<ProfileParams> profile = getProfile();
        // Returns null when no profile has been saved, so callers that read its fields need at
        // least one profile first.
        return profile.isEmpty() ? null : profile.get(profile.size() - 1);
    }

    public void saveProfile(ProfileParams profile) {
        // Each call adds a new row, so earlier profiles remain stored.
        realm.executeTransaction(r -> r.insert(profile));
    }

    public SelectedDataParams getSelectedData() {
        SelectedDataParams selectedData = realm.where(SelectedDataParams.class).findFirst();
        // The fallback carries the model defaults, empty codes and selectedNumber -1, so this
        // never returns null.
        return selectedData == null ? new SelectedDataParams() : selectedData;
    }

    public void saveSelectedData(String appCode, String itemcd, String beforeViewName, int selectedNumber) {
        SelectedDataParams selectedData = new SelectedDataParams();
        selectedData.setAppCode(appCode);
        selectedData.setItemcd(itemcd);
        selectedData.setBeforeViewName(beforeViewName);
        selectedData.setSelectedNumber(selectedNumber);
        // Deleting then inserting in one transaction keeps at most one selection row, so findFirst
        // above always returns the latest save.
        realm.executeTransaction(r -> {
            r.delete(SelectedDataParams.class);
            r.insert(selectedData);
        });
    }

    public ContentsInfoParams getContentsInfo(String appCode, String itemcd) {
        // findFirst gives null when no menu matches both codes.
        return realm.where(ContentsInfoParams.class).equalTo("appCode", appCode).equalTo("itemcd", itemcd).findFirst();
    }

    public RealmResults<ContentsInfoParams> getContentsInfos(String appCode, String category) {
        return realm.where(ContentsInfoParams.class).equalTo("appCode", appCode).equalTo("category", category).findAll();
    }

    // おすすめ（flagsに osusume を含む）メニュー
    public RealmResults<ContentsInfoParams> getOsusumeContentsInfos(String appCode) {
        // contains is a substring match, so flags such as "standard,osusume" match, and so does
        // any longer word that includes osusume.
        return realm.where(ContentsInfoParams.class).equalTo("appCode", appCode).contains("flags", "osusume").findAll();
    }

    public void saveContentsInfos(String appCode, JSONArray contents) throws JSONException {
        List<ContentsInfoParams> contentsInfos = new ArrayList<>();
        // All entries are parsed before the transaction, so a missing key throws JSONException and
        // leaves the stored menus untouched.
        for (int i = 0; i < contents.length(); i++) {
            JSONObject content = contents.getJSONObject(i);
            ContentsInfoParams contentsInfo = new ContentsInfoParams();
            contentsInfo.setAppCode(appCode);
            contentsInfo.setItemcd(content.getString("itemcd"));
            contentsInfo.setName(content.getString("name"));
            contentsInfo.setPerson(content.getString("person"));
            contentsInfo.setFlags(content.getString("flags"));
            contentsInfo.setOpenedAt(content.getString("openedAt"));
            contentsInfo.setCategory(content.getString("category"));
            contentsInfos.add(contentsInfo);
        }
        realm.executeTransaction(r -> {
            // Every stored menu is deleted, whatever its appCode, before the new list is inserted.
            // An empty array leaves no menus at all.
            r.delete(ContentsInfoParams.class);
            contentsInfos.forEach(r::insert);
        });
    }

    public NewAppInfoGeneratorParams getNewAppInfoGenerator() {
        return realm.where(NewAppInfoGeneratorParams.class).findFirst();
    }

    public void saveNewAppInfoGenerator(JSONObject info) throws JSONException {
        NewAppInfoGeneratorParams newAppInfo = new NewAppInfoGeneratorParams();
        newAppInfo.setVersion(info.getString("version"));
        newAppInfo.setType(info.getString("type"));
        newAppInfo.setName(info.getString("name"));
        newAppInfo.setPackageName(info.getString("packageName"));
        // getJSONArray throws if showAlertApps is missing, and that happens before anything is
        // written.
        JSONArray showAlertApps = info.getJSONArray("showAlertApps");
        for (int i = 0; i < showAlertApps.length(); i++) {
            newAppInfo.getShowAlertApps().add(showAlertApps.getString(i));
        }
        realm.executeTransaction(r -> {
            // Same delete-then-insert pattern as saveSelectedData, keeping at most one record.
            r.delete(NewAppInfoGeneratorParams.class);
            r.insert(newAppInfo);
        });
    }
}
