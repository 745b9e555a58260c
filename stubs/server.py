#!/usr/bin/env python3
"""Stub server: stands in for the voice server and the video SDK's servers, on one local port, for the
launcher. It answers from data.json by the request's parameters. Usage: python3 stubs/server.py [PORT]"""
import hashlib
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

DATA = json.loads((Path(__file__).parent / "data.json").read_text())


def token(vid, rate):
    return hashlib.sha1(f"{vid}:{rate}".encode()).hexdigest()[:16]


def voice(data, code=0, msg="ok"):
    return {"code": code, "msg": msg, "data": data}


def room_alert(q, host):
    if DATA["users"].get(q.get("uid"), {}).get("denied"):
        return voice(None, 10020000, "permission denied")
    return voice(DATA["roomTypes"])


def create_info(q, host):
    user = DATA["users"].get(q.get("uid"))
    return voice(user["create"]) if user else voice(None, 10010000, "unknown user")


def play(q, host):
    vid, rate = q.get("vid"), q.get("rate")
    video = DATA["videos"].get(vid)
    if video is None:
        return {"body": {"videofile": {"streamErrCode": "404", "rateList": []}}}
    if rate not in video["rates"]:
        return {"body": {"videofile": {"streamErrCode": "1", "rateList": video["rates"]}}}
    return {"body": {"videofile": {"streamErrCode": "0", "rateList": video["rates"],
                                   "infos": {"mainUrl": f"http://{host}/node?vid={vid}&rate={rate}"}},
                     "validate": {"data": {"token": token(vid, rate), "uid": q.get("uid", "")}}}}


def node(q, host):
    vid, rate = q.get("vid"), q.get("rate")
    if vid not in DATA["videos"] or q.get("token") != token(vid, rate):
        return None
    return {"nodelist": [{"location": f"{n}{vid}/{rate}.m3u8"} for n in DATA["videos"][vid]["nodes"]]}


ROUTES = {
    "/room/alert": room_alert,
    "/room/createInfo": create_info,
    "/room/types": lambda q, host: voice(DATA["createTypes"]),
    "/room/createRoomType": lambda q, host: voice(DATA["createRoomType"]),
    "/app/launchView": lambda q, host: voice(DATA["launchView"]),
    "/timestamp": lambda q, host: {"time": str(int(time.time()))},
    "/play": play,
    "/node": node,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        route = ROUTES.get(url.path)
        body = route and route({k: v[0] for k, v in parse_qs(url.query).items()}, self.headers["Host"])
        data = json.dumps(body).encode()
        self.send_response(200 if body else 404)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    print(f"stub server on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
