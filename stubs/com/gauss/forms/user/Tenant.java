// Stand-in for the forms server's Tenant; the server, a host program, is not rebuilt here.
package com.gauss.forms.user;

public class Tenant {
}
