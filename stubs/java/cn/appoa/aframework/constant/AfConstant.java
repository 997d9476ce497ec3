// Stand-in for the in-house framework's constants base, written from the app's callers (it is only
// extended by the app's Constant class).
package cn.appoa.aframework.constant;

public class AfConstant {
}
