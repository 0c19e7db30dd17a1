#!/usr/bin/env python3
"""Stand-in for the apps' WCF-style JSON service (the real one cannot be had).

Serves the seven methods the two apps call, under both service paths:
  /RMMobServices/RMService.svc/<method>  and  /FieldVisitMobService/RMService.svc/<method>
Agents, accounts and mobile numbers come from rmstub_data.json. Each request carries a JSON
string inside a JSON field, and each answer carries its records as a JSON string, as the apps
expect. Every submitted entry is printed as one JSON line; the answer acknowledges
exactly the UIDs received.

Usage: python3 stubs/rmstub.py PORT [DATAFILE]   (PORT 0 picks a free port)
The first line printed is {"port": N}.
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SERVICES = ("RMMobServices", "FieldVisitMobService")
DATA = {}
LOCK = threading.Lock()


def version_tuple(text):
    return tuple(int(p) if p.isdigit() else 0 for p in str(text).split("."))


def inner(body, field):
    """The request object the apps send as a JSON string inside one field."""
    return json.loads(body.get(field) or "{}")


def validate_login(service, body, host):
    agent = inner(body, "userDetails").get("Agent", {})
    current = DATA["CurrentVersion"][service]
    if version_tuple(agent.get("Version", "0")) < version_tuple(current):
        link = "http://%s/%s/download/app-%s.apk" % (host, service, current)
        return [{"Message": "Version %s is available, download it from %s" % (current, link)}]
    for a in DATA["Agents"]:
        if a["LoginID"] == agent.get("LoginID") and a["Password"] == agent.get("USRPWD"):
            return [{"Message": "Success", "AgentUserID": a["AgentUserID"], "AgentName": a["AgentName"]}]
    return [{"Message": "Invalid Login ID or Password"}]


def lookup(table, key, missing):
    record = DATA[table].get(key)
    if record is None:
        return [{"Message": missing}]
    return [dict(record, Message="Success")]


def store(service, method, entries):
    with LOCK:
        for e in entries:
            print(json.dumps({"service": service, "method": method, "entry": e}), flush=True)
    return [{"UID": e.get("UID")} for e in entries]


def handle(service, method, body, host):
    if method == "validateLogin":
        return {"validateLoginResult": json.dumps(validate_login(service, body, host))}
    if method == "GetUnpaidDetails":
        acc = inner(body, "billAccNo").get("UNPAID", {}).get("BillAccNo")
        return {"GetUnpaidDetailsResult": json.dumps(lookup("Unpaid", acc, "Invalid Account Number"))}
    if method == "GetCustomerBaseDetails":
        acc = inner(body, "billAccNo").get("CustomerBase", {}).get("BillAccNo")
        return {"GetCustomerBaseDetailsResult": json.dumps(lookup("CustomerBase", acc, "Invalid Account Number"))}
    if method == "GetUnPaidROBDetails":
        mob = inner(body, "MobNumber").get("UNPAIDROB", {}).get("MobileNumber")
        return {"GetUnPaidROBDetailsResult": json.dumps(lookup("UnpaidRob", mob, "Invalid Mobile Number"))}
    submits = {
        "UnPaidMobTransaction": ("strUnpaidDetails", "UNPaidDetails", "tblUnPaidMobTransaction"),
        "CustomerBaseMobTransaction": ("strCustBaseDetails", "CUSTBASEDetails", "tblCustomerBaseMobTransaction"),
        "UnPaidROBMobTransaction": ("strUnpaidROBDetails", "UNPaidROBDetails", "tblUnPaidROBMobTransaction"),
    }
    if method in submits:
        field, group, table = submits[method]
        entries = inner(body, field).get(group, {}).get("EachEntries", [])
        return {method + "Result": json.dumps({table: store(service, method, entries)})}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        parts = self.path.strip("/").split("/")
        answer = None
        if len(parts) == 3 and parts[0] in SERVICES and parts[1] == "RMService.svc":
            length = int(self.headers.get("Content-Length") or 0)
            try:
                body = json.loads(self.rfile.read(length) or b"{}")
                answer = handle(parts[0], parts[2], body, self.headers.get("Host", ""))
            except (ValueError, AttributeError, TypeError):
                self.send_error(400)
                return
        if answer is None:
            self.send_error(404)
            return
        out = json.dumps(answer).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, *args):
        pass


def main():
    port = int(sys.argv[1])
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "rmstub_data.json")
    with open(path) as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(json.dumps({"port": server.server_address[1]}), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
