/*
 * Gson model of a user reply: status and data alongside the profile fields, which are id, name,
 * email, phone, image and token. Every field is a string and stays null when absent.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("data") private String data;
    @Expose @SerializedName("user_id") private String userId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("phone") private String phone;
    @Expose @SerializedName("image_url") private String imageUrl;
    /**
     * token is read only through gettoken, with that exact spelling.
     */
    @Expose @SerializedName("token") private String token;

    public String getStatus() { return status; }
    public String getData() { return data; }
    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getImageUrl() { return imageUrl; }
    public String gettoken() { return token; }
}
