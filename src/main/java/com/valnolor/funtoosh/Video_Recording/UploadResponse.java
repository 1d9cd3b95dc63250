package com.valnolor.funtoosh.Video_Recording;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the video upload, read by Gson from {"status", "message", ...}. Upload_Service sends it
 * to MainMenuActivity inside the "upload_service" broadcast, hence Parcelable.
 */
public class UploadResponse implements Parcelable {

    private int status;
    /**
     * Replaced by the server's message; a response made on the phone after a failed upload keeps
     * this one.
     */
    private String message = "Could not Save Video Try Again";

    public UploadResponse() {
    }

    protected UploadResponse(Parcel in) {
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<UploadResponse> CREATOR = new Creator<UploadResponse>() {
        @Override
        public UploadResponse createFromParcel(Parcel in) {
            return new UploadResponse(in);
        }

        @Override
        public UploadResponse[] newArray(int size) {
            return new UploadResponse[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The server's "status" field, which equals the HTTP code.
     */
    public int getStatusCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
    }
}
