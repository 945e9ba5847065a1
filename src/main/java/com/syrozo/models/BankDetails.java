/*
 * Holds bank account details as a write-only Gson model: the setters fill the four fields, and
 * Gson writes them under the names given in @SerializedName.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankDetails {

    /**
     * The serialized names are the JSON keys. Renaming a field is safe, but changing one of these
     * strings changes the payload.
     */
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    @SerializedName("accountOwnerName")
    @Expose
    private String accountOwnerName;

    @SerializedName("bankBranch")
    @Expose
    private String bankBranch;

    @SerializedName("bankName")
    @Expose
    private String bankName;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountOwnerName(String accountOwnerName) {
        this.accountOwnerName = accountOwnerName;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
