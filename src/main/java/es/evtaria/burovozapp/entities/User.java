/*
 * Carries the account fields the wizard collects, each stored and returned as given with no
 * validation. Every field but the password starts null. The password starts as an empty string, so
 * getPassword returns "" rather than null before setPassword is called.
 */
package es.evtaria.burovozapp.entities;

/**
 * The account the registration wizard creates or logs into.
 */
public class User {

    private String user;
    /**
     * Starts empty rather than null, so callers can test its length safely until setPassword
     * stores a null.
     */
    private String password = "";
    private String name;
    private String surname;
    private String nif;
    private String email;
    private String phone;
    private String distributorCode;
    private String language;

    public String getUser() { return user; }

    public String getPassword() { return password; }

    public String getName() { return name; }

    public String getSurname() { return surname; }

    public String getNif() { return nif; }

    public String getEmail() { return email; }

    public String getPhone() { return phone; }

    public String getDistributorCode() { return distributorCode; }

    public String getLanguage() { return language; }

    public void setUser(String user) { this.user = user; }

    public void setPassword(String password) { this.password = password; }

    public void setName(String name) { this.name = name; }

    public void setSurname(String surname) { this.surname = surname; }

    public void setNif(String nif) { this.nif = nif; }

    public void setEmail(String email) { this.email = email; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setDistributorCode(String distributorCode) { this.distributorCode = distributorCode; }

    public void setLanguage(String language) { this.language = language; }
}
