/*
 * Parses the project-list server reply into one shared holder reached through getInstance.
 * parseJsonObj first clears the earlier results. It then either stores the error header when
 * checkRespCode rejects the reply, or reads the first entry of "projectList" into a Project. The
 * project's members and tables are mapped with fastjson, and its own scalar fields are read with
 * org.json. Callers check the boolean result, then read getProjectList or getHeaderInfoResponse;
 * each parse overwrites whatever the previous one left.
 */
package com.selvobex.xietong.app.project.allProjectDetail.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProjectResponseParam extends BaseResponseDataParse {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller sees the result
     * of the most recent parse.
     */
    private static AllProjectResponseParam instance;

    /**
     * Null until a parse succeeds; after a success it holds exactly one Project.
     */
    private List<Project> projectList;

    /**
     * Set only when the response-code check fails; null after a success.
     */
    private HeaderInfoResponse headerInfoResponse;

    public static AllProjectResponseParam getInstance(){
        if(instance==null){
            instance=new AllProjectResponseParam();
        }
        return  instance;
    }

    public List<Project> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<Project> projectList) {
        this.projectList = projectList;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }

    @Override
    public void initData(){
        // Runs at the start of every parse. headerInfoResponse is cleared too, so no earlier
        // error header is kept.
        projectList=null;
        headerInfoResponse=null;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        initData();
        // A null reply returns false, with both fields left null by initData.
        if(response==null){
            LogD.output("Exception: response is null");
            return false;
        }else {
            // A rejected code stores the parsed error header for the caller and returns false
            // before any project is read.
            if(!checkRespCode(response)){
                HeaderInfoResponse headerInfoResponse=new HeaderInfoResponse();
                headerInfoResponse.parseJsonObj(response);
                setHeaderInfoResponse(headerInfoResponse);
                return false;
            }
            // If "projectList" is missing, or present but empty so the loop never runs, the method
            // falls through to return false with projectList still null.
            if(response.has("projectList")){
                //将JSONArray 通过fastjson解析为对应的对象
                JSONArray jsonArray=response.optJSONArray("projectList");
                // 只解析第一个项目，解析完即返回
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        Project project=new Project();
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // Each field is copied only when its key exists, so absent keys keep the
                        // Java defaults: 0 for ids, false for star, and null for strings and
                        // lists.
                        if(jsonObject.has("userList")){
                            JSONArray jsonArray1=jsonObject.optJSONArray("userList");
                            List<ProjectMember> projectMemberList=new ArrayList<>();

                            for(int j=0;j<jsonArray1.length();j++){

                                // Each member object is converted back to text and mapped by
                                // fastjson onto ProjectMember by property name.
                                JSONObject jsonObject2=jsonArray1.getJSONObject(j);

                                //对JSONObject进行反射。
                                //通过阿里巴巴数据方式
                                ProjectMember projectMember= JSON.parseObject(jsonObject2.toString(),ProjectMember.class);
                                projectMemberList.add(projectMember);

                            }
                            project.setProjectMemberList(projectMemberList);
                        }
                        if(jsonObject.has("star")){
                            project.setStar(jsonObject.optBoolean("star"));
                        }
                        if(jsonObject.has("md5Sign")){
                            project.setMd5Sign(jsonObject.optString("md5Sign"));
                        }
                        if(jsonObject.has("id")){
                            // optLong gives 0 when the value cannot be read as a number.
                            project.setId(jsonObject.optLong("id"));
                        }
                        if(jsonObject.has("title")){
                            project.setTitle(jsonObject.optString("title"));
                        }
                        if(jsonObject.has("openimId")){
                            project.setOpenimId(jsonObject.optLong("openimId"));
                        }
                        if(jsonObject.has("tableList")){
                            List<ProjectTable> projectTableList=new ArrayList<>();
                            JSONArray jsonArray2=jsonObject.optJSONArray("tableList");
                            for(int k=0;k<jsonArray2.length();k++){
                                JSONObject jsonObject3=jsonArray2.getJSONObject(k);

                                ProjectTable projectTable=JSON.parseObject(jsonObject3.toString(),ProjectTable.class);
                                projectTableList.add(projectTable);
                            }
                            project.setProjectTableList(projectTableList);

                        }
                        // The Project is stored only after all its fields are read, so a
                        // JSONException partway through leaves projectList null.
                        projectList=new ArrayList<>();
                        projectList.add(project);
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holds one project from the reply; parseJsonObj never sets companyId or projectUserId, so
     * they stay 0 unless a caller sets them.
     */
    public static class Project implements Serializable{

        private long  companyId;

        private boolean star;
        private String md5Sign;
        private long id;
        private String title;
        private long projectUserId;

        public List<ProjectMember> getProjectMemberList() {
            return projectMemberList;
        }

        public void setProjectMemberList(List<ProjectMember> projectMemberList) {
            this.projectMemberList = projectMemberList;
        }

        private List<ProjectMember> projectMemberList;
        private long openimId;

        private List<ProjectTable> projectTableList;

        public boolean isStar() {
            return star;
        }

        public void setStar(boolean star) {
            this.star = star;
        }

        public String getMd5Sign() {
            return md5Sign;
        }

        public void setMd5Sign(String md5Sign) {
            this.md5Sign = md5Sign;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getOpenimId() {
            return openimId;
        }

        public void setOpenimId(long openimId) {
            this.openimId = openimId;
        }

        public List<ProjectTable> getProjectTableList() {
            return projectTableList;
        }

        public void setProjectTableList(List<ProjectTable> projectTableList) {
            this.projectTableList = projectTableList;
        }

        public long getProjectUserId() {
            return projectUserId;
        }

        public void setProjectUserId(long projectUserId) {
            this.projectUserId = projectUserId;
        }

        public long getCompanyId() {
            return companyId;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }
    }

    /**
     * Filled by fastjson from each "userList" entry; isMyself is held as text rather than a
     * boolean, so callers must compare its string value.
     */
    public static class ProjectMember implements Serializable{

        private String fullPinyin;
        private String workNick;
        private long id;
        private String userIcon;
        private String isMyself;

        public String getFullPinyin() {
            return fullPinyin;
        }

        public void setFullPinyin(String fullPinyin) {
            this.fullPinyin = fullPinyin;
        }

        public String getWorkNick() {
            return workNick;
        }

        public void setWorkNick(String workNick) {
            this.workNick = workNick;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getIsMyself() {
            return isMyself;
        }

        public void setIsMyself(String isMyself) {
            this.isMyself = isMyself;
        }
    }

    /**
     * Filled by fastjson from each "tableList" entry; id is a string key, as in the sample values
     * above, not a number.
     */
    public static class ProjectTable implements Serializable{
        /**
         * sign : 流程管理
         * title : 流程管理
         * id : Table_WorkFlow
         */

        private String sign;
        private String title;
        private String id;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
