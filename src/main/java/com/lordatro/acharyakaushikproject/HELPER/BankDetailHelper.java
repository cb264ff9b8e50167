/*
 * Holds one set of bank details, filled through setters, with unset fields left null. Heading,
 * infavourof, accountno, bankname, branchaddress and ifscode each have a getter. headingId, status
 * and statetext have setters only, so code outside this package cannot read them back.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class BankDetailHelper
{
    /**
     * The only non-string field; it defaults to 0 until `setHeadingId` is called.
     */
    int headingId;
    String heading;
    String infavourof;
    String accountno;
    String bankname;
    String branchaddress;
    String ifscode;
    String status;
    String statetext;

    public void setHeadingId(int headingId) {
        this.headingId = headingId;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getInfavourof() {
        return infavourof;
    }

    public void setInfavourof(String infavourof) {
        this.infavourof = infavourof;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBranchaddress() {
        return branchaddress;
    }

    public void setBranchaddress(String branchaddress) {
        this.branchaddress = branchaddress;
    }

    public String getIfscode() {
        return ifscode;
    }

    public void setIfscode(String ifscode) {
        this.ifscode = ifscode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatetext(String statetext) {
        this.statetext = statetext;
    }
}
