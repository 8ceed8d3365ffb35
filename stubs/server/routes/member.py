"""The calls of the member centre (memberCenterMVP: MyOrderActivity's OrderLoader, CouponsActivity's FetchCoupons,
DeviceBindingActivity, OwnPTStoreActivity's PtHistoryRunnable): the signed-in user's orders, coupons, bound devices
and points history, each listed from the user's records in users.json. Listing changes and grants nothing; the
unbinding of a device is accounts.py's DELETE binding route. Dispatcher.handleBindingStatus/handleBindingState check
this device's binding and the user's bound devices against his maxDevices, and DeviceBindTask binds it (kept on the
user's record for the run). The points store (RedeemNowActivity) lists the redeemable
items of points.json and redeems one with the user's points: the balance is the points gained less those redeemed."""
import time
from urllib.parse import unquote_plus

from server import load, route

SIGNED_OUT = 403, {'error': 'invalid token'}


@route('GET', r'/api/mobile/profile/1\.0/getorders')
def orders(request):
    # a JSON list of MyOrderDetailBean: the user's orders, newest first
    user = request.user
    if not user:
        return SIGNED_OUT
    return 200, sorted(user.get('orders', []), key=lambda o: o['orderdate'], reverse=True)


@route('GET', r'/api/mobile/retail/4\.0/coupons')
def coupons(request):
    # a JSON list of CouponsBean: the user's coupons not used and not yet ended, the soonest ending first
    user = request.user
    if not user:
        return SIGNED_OUT
    now = int(time.time() * 1000)
    kept = [c for c in user.get('coupons', []) if not c.get('used') and c['endDate'] > now]
    return 200, sorted(kept, key=lambda c: c['endDate'])


@route('GET', r'/api/mobile/device/3\.0/list')
def devices(request):
    # BindingDeviceListBean: the user's devices bound for the type, the last signed in first
    user = request.user
    if not user:
        return SIGNED_OUT
    bound = sorted((d for d in user['devices'] if d['type'] == request.query.get('type')),
                   key=lambda d: int(d['login']), reverse=True)
    return 200, {'count': str(len(bound)), 'total': str(len(bound)), 'data': bound}


def bound(user, device_id, device_type):
    return any((d['deviceId'], d['type']) == (device_id, device_type) for d in user['devices'])


@route('GET', r'/api/mobile/device/3\.0/binding/([^/]+)')
def check_binding(request, device_id):
    # IsBindingBean: "3" the device is bound to the user, "6" bound to another user, "10" not bound yet
    user = request.user
    if not user:
        return SIGNED_OUT
    device_id, device_type = unquote_plus(device_id), request.query.get('type')
    if bound(user, device_id, device_type):
        return 200, {'status': '3'}
    others = any(bound(u, device_id, device_type) for u in load('users.json') if u is not user)
    return 200, {'status': '6' if others else '10'}


@route('GET', r'/api/mobile/device/3\.0/binding')
def binding_amount(request):
    # BindingAmountBean: the user's devices bound for the type, and the most his account may bind
    user = request.user
    if not user:
        return SIGNED_OUT
    amount = sum(d['type'] == request.query.get('type') for d in user['devices'])
    return 200, {'amount': str(amount), 'max': str(user['maxDevices'])}


@route('POST', r'/api/mobile/device/3\.0/binding')
def bind_device(request):
    # a bare code: "0" bound (binding and login times now), "1" the account's maximum is reached, "3" already bound
    # to the user, "6" bound to another user
    user = request.user
    if not user:
        return SIGNED_OUT
    device_id, device_type = request.arg('deviceId'), request.arg('type')
    if bound(user, device_id, device_type):
        return 200, '3'
    if any(bound(u, device_id, device_type) for u in load('users.json')):
        return 200, '6'
    if sum(d['type'] == device_type for d in user['devices']) >= user['maxDevices']:
        return 200, '1'
    now = str(int(time.time() * 1000))
    user['devices'].append({'deviceId': device_id, 'deviceName': request.arg('deviceName'), 'type': device_type,
                            'binding': now, 'login': now})
    return 200, '0'


def points_history(request, user_id, records):
    # the app puts its user id in the path; the token names the user, and another user's id is refused
    user = request.user
    if not user or user_id and user_id != user['userId']:
        return SIGNED_OUT
    return 200, {'rtnCode': 0, 'rtnMsg': '', 'history': sorted(user.get(records, []), key=lambda h: int(h['date']))}


@route('GET', r'/api/mobile/ptsupports/gainedHistory/([^/]*)')
def gained_history(request, user_id):
    # GainedHistoryBean: the points the user gained, oldest first (the app shows them newest first)
    return points_history(request, user_id, 'ptGained')


@route('GET', r'/api/mobile/ptsupports/redeemHistory/([^/]*)')
def redeem_history(request, user_id):
    # RedeemHistoryBean: the points the user redeemed, oldest first
    return points_history(request, user_id, 'ptRedeemed')


def points(user):
    return sum(h['pt'] for h in user.get('ptGained', [])) - sum(h['pt'] for h in user.get('ptRedeemed', []))


@route('GET', r'/api/mobile/ptsupports/adxProfile')
def adx_profile(request):
    # AdxProfileBean: the redeemable items (redeem, redeem2) and the points terms; no banner or ad accounting
    return 200, dict(load('points.json'), rtnCode=0, rtnMsg='')


@route('POST', r'/api/mobile/ptsupports/redeem')
def redeem(request):
    # CurentPtBean: the item (JSON redeemId) redeemed with the user's points and listed under redeemed; too few refused
    user = request.user
    if not user or request.json.get('userId') and request.json['userId'] != user['userId']:
        return SIGNED_OUT
    item = next((i for i in load('points.json')['redeem'] if str(i['id']) == str(request.json.get('redeemId'))), None)
    if not item:
        return 200, {'rtnCode': 1, 'rtnMsg': 'no such item', 'pt': points(user)}
    if points(user) < item['price']:
        return 200, {'rtnCode': 2, 'rtnMsg': 'not enough points', 'pt': points(user)}
    records = user.setdefault('ptRedeemed', [])
    records.append({'id': max([r['id'] for r in records] + [0]) + 1, 'type': item['type'], 'date': str(int(time.time() * 1000)),
                    'pt': item['price'], 'img': item['img'], 'desc': item['name']})
    return 200, {'rtnCode': 0, 'rtnMsg': '', 'pt': points(user)}
